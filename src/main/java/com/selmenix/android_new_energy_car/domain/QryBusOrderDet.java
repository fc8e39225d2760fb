/*
 * Holds the full detail of one bus-ticket order on top of the fields inherited from ResultInfo. It
 * covers ids, customer, line and stop codes with names, ticket data, crew contact, payment and
 * order statuses, amounts and deductions, plus a trip list and a passenger list. Boarding and
 * drop-off positions come as separate latitude and longitude strings. Every scalar is a String
 * with no parsing or checks, so callers must convert and validate each value they read.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Declaring Serializable covers this object, but writing it out also needs every element in both
 * lists to be serializable.
 */
public class QryBusOrderDet extends ResultInfo implements Serializable{

	
	/**
	 * 获取班车信息
	 */
	private static final long serialVersionUID = -763619249651906379L;
	private String appNo;   //订单编号ID
	private String custNo;   //客户编码ID
	private String custName;  //客户姓名账号
	private String orderType;  //订单类型
	private String orderTypeName;  //订单类型名称
	private String applyTime;   //yyyy-MM-dd HH:mm:ss
	private String orderMode;   //续租模式--预留字段
	private String lineNo;   //班线编码
	private String lineName;   //班线名称
	private String lineType;   //班线类型
	private String lineTypeName;   //班线类型名称
	private String upSiteNo;   //上车地点编码
	private String upSiteName;   //上车地点名称
	private String downSiteNo;   //下车地点编码
	private String downSiteName;   //下车地点名称
	private String ticketType;   //票价类型
	private String ticketTypeName;   //票价类型名称
	/**
	 * Ticket count as text; it is stored apart from the passenger list, so nothing here checks
	 * that the two sizes agree.
	 */
	private String buyNum;   //购票数量
	private String licenseNo;   //上车点车牌号
	private String employName;   //司乘人员姓名
	private String employMobile;   //司乘人员电话
	/**
	 * Raw payment status code with its display text in payStatusName; the two are set by separate
	 * calls and nothing keeps them matching.
	 */
	private String payStatus;   //支付状态
	private String payStatusName;   //支付状态名称
	private String busiStatus;   //订单状态
	private String busiStatusName;   //订单状态
	/**
	 * Kept as text next to the point and coupon deduction amounts, and nothing here combines them.
	 * Any sum or difference, e.g. 50.00 less 5.00 and 10.00 giving 35.00, must be worked out by
	 * the caller after parsing.
	 */
	private String orderAmt;   //订单金额
	private String pointsDedBal;   //积分抵扣金额
	private String couponDedBal;   //金额抵扣卡卷金额
	/**
	 * A flag value held as text; no allowed values are checked here.
	 */
	private String insureFlag;   //是否乘车保险
	/**
	 * One OrderMarch per trip; null until set, so check it before iterating.
	 */
	private List<OrderMarch> orderMarchList;    //班线行程列表
	/**
	 * Read and written through getOrderbuspassengerlist and setOrderbuspassengerlist, whose casing
	 * differs from the field name, so use those exact names.
	 */
	private List<PassengerMaint> orderBusPassengerList;   //乘车人列表
	private String buyTicketPhoneNo;   //购票人手机号码
	/**
	 * Boarding latitude as text; pair it with upLon and parse both before plotting or doing
	 * distance math.
	 */
	private String upLat;  //纬度
	private String upLon;  // 经度
	/**
	 * Drop-off latitude as text, paired with downLon in the same way as the boarding pair.
	 */
	private String downLat;  // 纬度
	private String downLon;  // 经度
	/**
	 * Set independently of upSiteName, so the two can differ and neither fills the other.
	 */
	private String upCity;  //上车地点
	private String downCity;  //下车地点
	

	/**
	 * The coordinate accessors pass text straight through, so an empty or null value reaches the
	 * caller unchanged; guard before Double.parseDouble, which throws on both.
	 */
	public String getUpLat() {
		return upLat;
	}
	public void setUpLat(String upLat) {
		this.upLat = upLat;
	}
	public String getUpLon() {
		return upLon;
	}
	public void setUpLon(String upLon) {
		this.upLon = upLon;
	}
	public String getDownLat() {
		return downLat;
	}
	public void setDownLat(String downLat) {
		this.downLat = downLat;
	}
	public String getDownLon() {
		return downLon;
	}
	public void setDownLon(String downLon) {
		this.downLon = downLon;
	}
	public String getUpCity() {
		return upCity;
	}
	public void setUpCity(String upCity) {
		this.upCity = upCity;
	}
	public String getDownCity() {
		return downCity;
	}
	public void setDownCity(String downCity) {
		this.downCity = downCity;
	}
	public String getBuyTicketPhoneNo() {
		return buyTicketPhoneNo;
	}
	public void setBuyTicketPhoneNo(String buyTicketPhoneNo) {
		this.buyTicketPhoneNo = buyTicketPhoneNo;
	}
	public String getAppNo() {
		return appNo;
	}
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}
	public String getCustNo() {
		return custNo;
	}
	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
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
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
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
	public String getLineTypeName() {
		return lineTypeName;
	}
	public void setLineTypeName(String lineTypeName) {
		this.lineTypeName = lineTypeName;
	}
	public String getUpSiteNo() {
		return upSiteNo;
	}
	public void setUpSiteNo(String upSiteNo) {
		this.upSiteNo = upSiteNo;
	}
	public String getUpSiteName() {
		return upSiteName;
	}
	public void setUpSiteName(String upSiteName) {
		this.upSiteName = upSiteName;
	}
	public String getDownSiteNo() {
		return downSiteNo;
	}
	public void setDownSiteNo(String downSiteNo) {
		this.downSiteNo = downSiteNo;
	}
	public String getDownSiteName() {
		return downSiteName;
	}
	public void setDownSiteName(String downSiteName) {
		this.downSiteName = downSiteName;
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
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public String getEmployName() {
		return employName;
	}
	public void setEmployName(String employName) {
		this.employName = employName;
	}
	public String getEmployMobile() {
		return employMobile;
	}
	public void setEmployMobile(String employMobile) {
		this.employMobile = employMobile;
	}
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
	public String getOrderAmt() {
		return orderAmt;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public String getPointsDedBal() {
		return pointsDedBal;
	}
	public void setPointsDedBal(String pointsDedBal) {
		this.pointsDedBal = pointsDedBal;
	}
	public String getCouponDedBal() {
		return couponDedBal;
	}
	public void setCouponDedBal(String couponDedBal) {
		this.couponDedBal = couponDedBal;
	}
	public String getInsureFlag() {
		return insureFlag;
	}
	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this object's list.
	 */
	public List<OrderMarch> getOrderMarchList() {
		return orderMarchList;
	}
	/**
	 * Stores the caller's list reference without copying, so later edits to that list show up
	 * here.
	 */
	public void setOrderMarchList(List<OrderMarch> orderMarchList) {
		this.orderMarchList = orderMarchList;
	}
	public List<PassengerMaint> getOrderbuspassengerlist() {
		return orderBusPassengerList;
	}
	public void setOrderbuspassengerlist(
			List<PassengerMaint> orderbuspassengerlist) {
		this.orderBusPassengerList = orderbuspassengerlist;
	}


	

	
}
