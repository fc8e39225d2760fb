/*
 * Carries one order as plain strings, covering a shared order header plus extra fields for
 * bus-ticket trips and for delivery details. The twelve-argument constructor fills only the header
 * group; every other field starts null and is filled one by one through its own setter. Nothing is
 * parsed or checked, so times, amounts, counts and status codes stay text and callers must convert
 * them. It implements Serializable and every field is a String, so a whole instance can be written
 * out and read back.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	/**
	 * Public constant string equal to the simple class name, available to any caller that needs
	 * one agreed key for storing or passing an instance.
	 */
	public static final String SER_KEY = "OrderInfo";
	/**
	 * Fixed stream version id; changing it makes instances written before the change fail to read
	 * back, so leave it unless the serialized form is meant to break.
	 */
	private static final long serialVersionUID = -4999694408439916513L;
	/** 订单编号id */
	private String appNo;
	/** 订单类型(2租赁订单 3购票订单) */
	private String orderType;
	/** 订单类型名称 */
	private String orderTypeName;
	/** 订单申请时间  yyyy-MM-dd HH:mm:ss */
	private String applyTime;
	/** 续租模式(0系统续组 1 手动续租) */
	private String orderMode;
	/** 取车网点|购票订单的乘车网点 **/
	private String addr;
	/** 车牌号|购票订单的乘车网点 */
	private String licenseNo;
	
	/** 支付状态 */
	private String payStatus;
	/** 支付状态名称 */
	private String payStatusName;
	/** 订单状态 */
	private String busiStatus;
	/** 订单状态名称 */
	private String busiStatusName;
	/** 订单金额 */
	private String orderAmt;
	/** 是否购买保险(0未购 1已购) */
	private String isAt;
	/** 车辆数 */
	private String carNum;
	/** 乘客人数 */
	private String passengerNum;
	/** 上车时间*/
	private String upSiteTime;
	/** 出发时间 */
	private String departTime;
    /**
     * Departure address for a bus-ticket order, kept apart from addr; only its setter fills it,
     * never the constructor.
     */
    private String departAddress;
    /**
     * Readable route name, paired with the code held in lineNo.
     */
    private String lineName;
	/**班线类型*/
	private String lineType;
	/**上车地点*/
	private String upSiteName;
    /**
     * Readable drop-off site name; its code partner below is spelled donwSiteNo, and the accessors
     * keep that spelling.
     */
    private String downSiteName;
	/**购票数量*/
	private String buyNum;
	/**班线编码*/
	private String lineNo;
	/**上车点编码*/
	private String upSiteNo;
	/**下车地点*/
	private String donwSiteNo;
	/**票价类型*/
	private String ticketType;
	/**票价类型名称*/
	private String ticketTypeName;
	
	/**收货人电话*/
	private String deliverMobile;
	/**乘车人电话*/
	private String actualMobile;
	/**收货人编码*/
	private String deliverCustNo;
	/**乘车人编码*/
	private String actualCustNo;
	/**收货时间*/
	private String deliverTime;
	/**收货地址*/
	private String deliverAddress;
	/**收件人姓名*/
	private String deliverName;
	/**收件人电话*/
	private String deliverTel;
	/**到达时间*/
	private String arriveTime;
	/**到达地址*/
	private String arriveAddress;
	/**收件人姓名*/
	private String arriveName;
	/**收件人电话*/
	private String arriveTel;
	/**物品信息*/
	private String itemInformation;
	/**评论*/
	private String remark;
	
	/**
	 * Passenger and car counts are held as text, so a caller needing a number must parse them and
	 * handle null, since nothing sets them by default.
	 */
	public String getPassengerNum() {
		return passengerNum;
	}
	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getDepartAddress() {
		return departAddress;
	}
	public void setDepartAddress(String departAddress) {
		this.departAddress = departAddress;
	}
	public String getUpSiteTime() {
		return upSiteTime;
	}
	public void setUpSiteTime(String upSiteTime) {
		this.upSiteTime = upSiteTime;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getLineType() {
		return lineType;
	}
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
	public String getUpSiteName() {
		return upSiteName;
	}
	public void setUpSiteName(String upSiteName) {
		this.upSiteName = upSiteName;
	}
	public String getDownSiteName() {
		return downSiteName;
	}
	public void setDownSiteName(String downSiteName) {
		this.downSiteName = downSiteName;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getUpSiteNo() {
		return upSiteNo;
	}
	public void setUpSiteNo(String upSiteNo) {
		this.upSiteNo = upSiteNo;
	}
	/**
	 * Accessor names follow the field spelling donwSiteNo, so code must call getDonwSiteNo and
	 * setDonwSiteNo exactly.
	 */
	public String getDonwSiteNo() {
		return donwSiteNo;
	}
	public void setDonwSiteNo(String donwSiteNo) {
		this.donwSiteNo = donwSiteNo;
	}
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getTicketTypeName() {
		return ticketTypeName;
	}
	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}
	public String getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	public String getDeliverMobile() {
		return deliverMobile;
	}
	public void setDeliverMobile(String deliverMobile) {
		this.deliverMobile = deliverMobile;
	}
	public String getActualMobile() {
		return actualMobile;
	}
	public void setActualMobile(String actualMobile) {
		this.actualMobile = actualMobile;
	}
	public String getDeliverCustNo() {
		return deliverCustNo;
	}
	public void setDeliverCustNo(String deliverCustNo) {
		this.deliverCustNo = deliverCustNo;
	}
	public String getActualCustNo() {
		return actualCustNo;
	}
	public void setActualCustNo(String actualCustNo) {
		this.actualCustNo = actualCustNo;
	}
	/**
	 * Insurance flag reader; its setter sits further down after the delivery accessors, so the
	 * pair is not adjacent.
	 */
	public String getIsAt() {
		return isAt;
	}

	/**
	 * Start of the deliver and arrive accessors; each is a plain read or write with no check, so
	 * empty strings and null pass through unchanged.
	 */
	public String getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getDeliverAddress() {
		return deliverAddress;
	}
	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}
	public String getDeliverName() {
		return deliverName;
	}
	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}
	public String getDeliverTel() {
		return deliverTel;
	}
	public void setDeliverTel(String deliverTel) {
		this.deliverTel = deliverTel;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getArriveAddress() {
		return arriveAddress;
	}
	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}
	public String getArriveName() {
		return arriveName;
	}
	public void setArriveName(String arriveName) {
		this.arriveName = arriveName;
	}
	public String getArriveTel() {
		return arriveTel;
	}
	public void setArriveTel(String arriveTel) {
		this.arriveTel = arriveTel;
	}
	public String getItemInformation() {
		return itemInformation;
	}
	public void setItemInformation(String itemInformation) {
		this.itemInformation = itemInformation;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setIsAt(String isAt) {
		this.isAt = isAt;
	}

    /**
     * Leaves every field null, for callers that fill values later through the setters.
     */
    public OrderInfo() {
	}
	
	/**
	 * Positional constructor for the order header only. All twelve parameters are String, so
	 * passing two in swapped order still compiles and silently stores values in the wrong fields.
	 * The bus-trip, delivery, count and remark fields stay null until their setters run.
	 */
	public OrderInfo(String appNo, String orderType, String orderTypeName,
			String applyTime, String orderMode, String addr,
			String licenseNo, String payStatus, String payStatusName,
			String busiStatus, String busiStatusName, String orderAmt) {
		this.appNo = appNo;
		this.orderType = orderType;
		this.orderTypeName = orderTypeName;
		this.applyTime = applyTime;
		this.orderMode = orderMode;
		this.addr = addr;
		this.licenseNo = licenseNo;
		this.payStatus = payStatus;
		this.payStatusName = payStatusName;
		this.busiStatus = busiStatus;
		this.busiStatusName = busiStatusName;
		this.orderAmt = orderAmt;
	}

	public String getAppNo() {
		return appNo;
	}

	/**
	 * Replaces the order id with no check, so a null or empty id is stored as given.
	 */
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	/**
	 * Raw order type code; orderTypeName holds its display text and the two are set by separate
	 * calls, so nothing keeps them matching.
	 */
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	/**
	 * Raw payment status code with its display text in payStatusName; both are set separately and
	 * nothing keeps them in step.
	 */
	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}

	/**
	 * Same pairing as payment status: busiStatus and busiStatusName are independent fields and
	 * must be updated together by the caller.
	 */
	public String getBusiStatus() {
		return busiStatus;
	}

	public void setBusiStatus(String busiStatus) {
		this.busiStatus = busiStatus;
	}

	public String getBusiStatusName() {
		return busiStatusName;
	}

	public void setBusiStatusName(String busiStatusName) {
		this.busiStatusName = busiStatusName;
	}

	/**
	 * The amount comes back exactly as the stored text; parse it to a decimal type before any
	 * arithmetic, and expect null when it was never set.
	 */
	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	/**
	 * Lists only the twelve header fields in constructor order, so bus-trip and delivery values
	 * never show, and a null field prints as the word null. For example, appNo "A1" and orderType
	 * "2" with the rest unset gives OrderInfo [appNo=A1, orderType=2, orderTypeName=null, ...].
	 */
	@Override
	public String toString() {
		return "OrderInfo [appNo=" + appNo + ", orderType=" + orderType
				+ ", orderTypeName=" + orderTypeName + ", applyTime="
				+ applyTime + ", orderMode=" + orderMode + ", addr=" + addr
				+ ", licenseNo=" + licenseNo + ", payStatus=" + payStatus
				+ ", payStatusName=" + payStatusName + ", busiStatus="
				+ busiStatus + ", busiStatusName=" + busiStatusName
				+ ", orderAmt=" + orderAmt + "]";
	}
	
	
	
}
