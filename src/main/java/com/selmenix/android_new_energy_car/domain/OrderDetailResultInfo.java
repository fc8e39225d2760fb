/*
 * Holds the details of one rental order: order and customer numbers, vehicle type and model with
 * image fields, pick-up and return sites, insurance mode, times, balances, payment, rent, relet
 * and invoice status, mileage, and a charge-detail list. It extends ResultInfo and is
 * Serializable, so a filled instance can be written to an object stream, provided the lists, maps
 * and ChargeDet elements it holds are serializable too. Every accessor stores or returns one field
 * as is, with no parsing, copying or cross-field checks. toString reports only the fields up to
 * balList.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderDetailResultInfo extends ResultInfo implements Serializable
{
	/**
	 * 订单详情返回值
	 */
	private static final long serialVersionUID = -1379706472475077474L;
	/**
	 * Public constant holding the class's simple name as text. Nothing in this class reads it, so
	 * any code using it as a lookup key depends only on the string staying the same.
	 */
	public static final String SER_KEY = "OrderDetailResultInfo";
	/* 业务订单号 */
	private String appNo;
	/* 客户编号 */
	private String custNo;
	/* 客户名字 */
	private String custName;
	/* 业务类型 */
	private String orderType;
	/* 运营类型 */
	private String orderMode;
	/* 产品类型 */
	private String rentType;
	/* 车型 */
	private String autoType;
	/* 车型名 */
	private String autoTypeName;
	/* 车型 */
	private String autoModel;
	/* 车型图片地址 */
	private String autoModelImgUrl;
	/* 车型图片 */
	private String autoModelFileName;
	/* 车型名 */
	private String autoModelName;
	/* 取车站点编号 */
	private String qcRtNo;
	/* 取车站点名称 */
	private String qcRtName;
	/* 还车站点编号 */
	private String hcRtNo;
	/* 还车站点名称 */
	private String hcRtName;
	/* 保险方式 */
	private String crwMode;
	/* 保险方式名称 */
	private String crwModeName;
	/* 车牌号 */
	private String licenseNo;
	/* 取车点最新取车时间 */
	private String pttrcTime;
	/* 取车点最新还车时间 */
	private String prtrcTime;
	/* 预付租金 */
	private String prepayTBal;
	/* 诚意金 */
	private String earnestBal;
	/* 结算总额 */
	private String settleBal;
	/* 支付状态 */
	private String payStatus;
	/* 租赁状态 */
	private String rentStatus;
	/* 商家最新位置经度 */
	private Double rtLon;
	/* 商家最新位置纬度 */
	private Double rtLat;
	/* 车辆装载数量 */
	private String loadNum;
	/* 支付状态名称 */
	private String payStatusName;
	/* 是否有未处理的累欠供应链订单 */
	private String existsUndoAppFlag;
	/* 账户余额清单 */
	private List<Map<String, String>> balList;
	//行驶里程
	private String vehicleKm;
	/**
	 * ehicleKm and vehicleKm are two separate fields, each with its own accessor pair; a value set
	 * through one is not visible through the other.
	 */
	private String ehicleKm;
	/**
	 * actualMile and planMile are both text. Any difference between them has to be computed by the
	 * caller after parsing, since this class does no arithmetic.
	 */
	private String actualMile;
	/**
	 * isAt and isFeeAppeal are strings rather than booleans, so their getters are getIsAt and
	 * getIsFeeAppeal, and any flag value is compared as text.
	 */
	private String isAt;
    private String isFeeAppeal;
    private String planMile;
	/*用车城市*/
	private String city;
	/*用车区域*/
	private String county;
	/**
	 * prcChargeDetList is stored and returned as the same list reference, so a caller that changes
	 * the returned list changes this object's list. A value of null means the list was never set.
	 */
	private List<ChargeDet> prcChargeDetList;
	private String rentStatusName;
	private String reletStatus;
	private String orderAmt;
	private String pointsDedBal;
	private String couponDedBal;
	private String invoiceFlag;//发票标识
	private String invoiceFlagName;//发票标识名称
	private String invoiceStatus;//发票状态
	private String invoiceStatusName;//发票状态名称
	
	/**
	 * The accessors start with the fields declared later and then follow the earlier ones. Each
	 * touches only its own field, so setters can run in any order.
	 */
	public String getVehicleKm() {
		return vehicleKm;
	}
	public void setVehicleKm(String vehicleKm) {
		this.vehicleKm = vehicleKm;
	}
	public String getEhicleKm() {
		return ehicleKm;
	}
	public void setEhicleKm(String ehicleKm) {
		this.ehicleKm = ehicleKm;
	}
	public String getPlanMile() {
		return planMile;
	}
	public void setPlanMile(String planMile) {
		this.planMile = planMile;
	}
	public String getIsFeeAppeal() {
		return isFeeAppeal;
	}
	public void setIsFeeAppeal(String isFeeAppeal) {
		this.isFeeAppeal = isFeeAppeal;
	}
	public String getIsAt() {
		return isAt;
	}
	public void setIsAt(String isAt) {
		this.isAt = isAt;
	}
	public String getActualMile() {
		return actualMile;
	}
	public void setActualMile(String actualMile) {
		this.actualMile = actualMile;
	}
	/**
	 * orderAmt, pointsDedBal and couponDedBal are unrelated by code; nothing subtracts the
	 * deductions from orderAmt.
	 */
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
	public String getInvoiceFlag() {
		return invoiceFlag;
	}
	public void setInvoiceFlag(String invoiceFlag) {
		this.invoiceFlag = invoiceFlag;
	}
	public String getInvoiceFlagName() {
		return invoiceFlagName;
	}
	public void setInvoiceFlagName(String invoiceFlagName) {
		this.invoiceFlagName = invoiceFlagName;
	}
	public String getInvoiceStatus() {
		return invoiceStatus;
	}
	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}
	public String getInvoiceStatusName() {
		return invoiceStatusName;
	}
	public void setInvoiceStatusName(String invoiceStatusName) {
		this.invoiceStatusName = invoiceStatusName;
	}
	/**
	 * reletStatus has no matching name field, unlike rentStatus with rentStatusName and payStatus
	 * with payStatusName.
	 */
	public String getReletStatus() {
		return reletStatus;
	}
	public void setReletStatus(String reletStatus) {
		this.reletStatus = reletStatus;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}
	public void setPrcChargeDetList(List<ChargeDet> prcChargeDetList) {
		this.prcChargeDetList = prcChargeDetList;
	}
	public String getRentStatusName() {
		return rentStatusName;
	}
	public void setRentStatusName(String rentStatusName) {
		this.rentStatusName = rentStatusName;
	}
	public String getExistsUndoAppFlag() {
		return existsUndoAppFlag;
	}
	public void setExistsUndoAppFlag(String existsUndoAppFlag) {
		this.existsUndoAppFlag = existsUndoAppFlag;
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
	public String getOrderMode() {
		return orderMode;
	}
	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
	public String getRentType() {
		return rentType;
	}
	public void setRentType(String rentType) {
		this.rentType = rentType;
	}
	public String getAutoType() {
		return autoType;
	}
	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}
	public String getAutoTypeName() {
		return autoTypeName;
	}
	public void setAutoTypeName(String autoTypeName) {
		this.autoTypeName = autoTypeName;
	}
	public String getAutoModel() {
		return autoModel;
	}
	public void setAutoModel(String autoModel) {
		this.autoModel = autoModel;
	}
	public String getAutoModelImgUrl() {
		return autoModelImgUrl;
	}
	public void setAutoModelImgUrl(String autoModelImgUrl) {
		this.autoModelImgUrl = autoModelImgUrl;
	}
	public String getAutoModelFileName() {
		return autoModelFileName;
	}
	public void setAutoModelFileName(String autoModelFileName) {
		this.autoModelFileName = autoModelFileName;
	}
	public String getAutoModelName() {
		return autoModelName;
	}
	public void setAutoModelName(String autoModelName) {
		this.autoModelName = autoModelName;
	}
	public String getQcRtNo() {
		return qcRtNo;
	}
	public void setQcRtNo(String qcRtNo) {
		this.qcRtNo = qcRtNo;
	}
	public String getQcRtName() {
		return qcRtName;
	}
	public void setQcRtName(String qcRtName) {
		this.qcRtName = qcRtName;
	}
	public String getHcRtNo() {
		return hcRtNo;
	}
	public void setHcRtNo(String hcRtNo) {
		this.hcRtNo = hcRtNo;
	}
	public String getHcRtName() {
		return hcRtName;
	}
	public void setHcRtName(String hcRtName) {
		this.hcRtName = hcRtName;
	}
	public String getCrwMode() {
		return crwMode;
	}
	public void setCrwMode(String crwMode) {
		this.crwMode = crwMode;
	}
	public String getCrwModeName() {
		return crwModeName;
	}
	public void setCrwModeName(String crwModeName) {
		this.crwModeName = crwModeName;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public String getPttrcTime() {
		return pttrcTime;
	}
	public void setPttrcTime(String pttrcTime) {
		this.pttrcTime = pttrcTime;
	}
	public String getPrtrcTime() {
		return prtrcTime;
	}
	public void setPrtrcTime(String prtrcTime) {
		this.prtrcTime = prtrcTime;
	}
	/**
	 * prepayTBal, earnestBal and settleBal are independent text amounts. The class neither sums
	 * them nor checks settleBal against the others.
	 */
	public String getPrepayTBal() {
		return prepayTBal;
	}
	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}
	public String getEarnestBal() {
		return earnestBal;
	}
	public void setEarnestBal(String earnestBal) {
		this.earnestBal = earnestBal;
	}
	public String getSettleBal() {
		return settleBal;
	}
	public void setSettleBal(String settleBal) {
		this.settleBal = settleBal;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getRentStatus() {
		return rentStatus;
	}
	public void setRentStatus(String rentStatus) {
		this.rentStatus = rentStatus;
	}
	/**
	 * rtLon and rtLat are boxed Double, so an unset position reads as null. Unboxing a null value
	 * into a double, as in double x = getRtLon(), throws NullPointerException.
	 */
	public Double getRtLon() {
		return rtLon;
	}
	public void setRtLon(Double rtLon) {
		this.rtLon = rtLon;
	}
	public Double getRtLat() {
		return rtLat;
	}
	public void setRtLat(Double rtLat) {
		this.rtLat = rtLat;
	}
	public String getLoadNum() {
		return loadNum;
	}
	public void setLoadNum(String loadNum) {
		this.loadNum = loadNum;
	}
	public String getPayStatusName() {
		return payStatusName;
	}
	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}
	/**
	 * Each map in balList is one balance entry keyed by text. The getter hands back the stored
	 * list itself, not a copy, and the setter keeps the caller's list.
	 */
	public List<Map<String, String>> getBalList() {
		return balList;
	}
	public void setBalList(List<Map<String, String>> balList) {
		this.balList = balList;
	}
	/**
	 * Builds text from appNo through balList in declaration order. Fields declared after balList,
	 * such as vehicleKm, city, prcChargeDetList and the invoice fields, are not included, and
	 * neither is anything held by ResultInfo. A null rtLon prints as null, and balList prints
	 * through the list's own toString.
	 */
	@Override
	public String toString() {
		return "OrderDetailResultInfo [appNo=" + appNo + ", custNo=" + custNo
				+ ", custName=" + custName + ", orderType=" + orderType
				+ ", orderMode=" + orderMode + ", rentType=" + rentType
				+ ", autoType=" + autoType + ", autoTypeName=" + autoTypeName
				+ ", autoModel=" + autoModel + ", autoModelImgUrl="
				+ autoModelImgUrl + ", autoModelFileName=" + autoModelFileName
				+ ", autoModelName=" + autoModelName + ", qcRtNo=" + qcRtNo
				+ ", qcRtName=" + qcRtName + ", hcRtNo=" + hcRtNo
				+ ", hcRtName=" + hcRtName + ", crwMode=" + crwMode
				+ ", crwModeName=" + crwModeName + ", licenseNo=" + licenseNo
				+ ", pttrcTime=" + pttrcTime + ", prtrcTime=" + prtrcTime
				+ ", prepayTBal=" + prepayTBal + ", earnestBal=" + earnestBal
				+ ", settleBal=" + settleBal + ", payStatus=" + payStatus
				+ ", rentStatus=" + rentStatus + ", rtLon=" + rtLon + ", rtLat="
				+ rtLat + ", loadNum=" + loadNum + ", payStatusName="
				+ payStatusName + ", existsUndoAppFlag=" + existsUndoAppFlag
				+ ", balList=" + balList + "]";
	}
}
