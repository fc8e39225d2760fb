/*
 * Holds one delivery order on offer for grabbing, on top of ResultInfo: dispatch and order
 * numbers, order type and mode, and the sending and arriving points, each with address, longitude,
 * latitude, contact name and phone. It also holds planned and recorded times, cargo, vehicle and
 * driver requirements, the booking customer and the actual customer, insurance, amounts with point
 * and coupon deductions and prepayment, and payment and delivery status codes with their names.
 * Every field is a protected String initialised to the empty string, so a getter returns "" rather
 * than null for anything never set.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 抢配送单
 */
public class CompeteDeliverOrder extends ResultInfo {
	/**
	 * The empty-string defaults let callers call methods such as isEmpty on any getter result
	 * without first checking for null.
	 */
	protected String dispSn = "";
	protected String appNo = "";
	protected String orderType = "";
	protected String applyTime = "";
	protected String orderMode = "";
	protected String planDeliverTime = "";
	protected String deliverAddress = "";
	/**
	 * Coordinates are kept as text: "116.40" parses to 116.4, but Double.parseDouble("") throws
	 * NumberFormatException, so a caller must check for the empty default before converting.
	 */
	protected String deliverAddressLongitude = "";
	protected String deliverAddressLatitude = "";
	protected String deliverName = "";
	protected String deliverTel = "";
	/**
	 * Kept separately from arriveTime below, just as planDeliverTime is kept apart from
	 * deliverTime; no method here relates a planned value to its recorded one.
	 */
	protected String planArriveTime = "";
	protected String arriveAddress = "";
	protected String arriveAddressLongitude = "";
	protected String arriveAddressLatitude = "";
	protected String arriveName = "";
	protected String arriveTel = "";
	protected String itemInformation = "";
	protected String vehicleRequire = "";
	protected String driverRequire = "";
	protected String appointFlag = "";//预约标识
	/**
	 * The appoint fields and the actual fields form two parallel customer records of id, number,
	 * name and mobile; nothing here keeps them consistent or copies one into the other.
	 */
	protected String appointCustId = "";
	protected String appointCustNo = "";
	protected String appointCustName = "";
	protected String appointMobile = "";
	protected String actualCustId = "";
	protected String actualCustNo = "";
	protected String actualCustName = "";
	protected String actualMobile = "";
	protected String licenseNo = "";
	protected String insureFlag = "";
	/**
	 * Amounts are Strings, so any total must be parsed by the caller; with the empty default, new
	 * BigDecimal("") throws NumberFormatException.
	 */
	protected String insureAmt = "";
	protected String remark = "";
	/**
	 * planDeliverAmt and orderAmt are separate values; no method derives one from the other or
	 * subtracts pointsDedBal, couponDedBal or prepayTBal.
	 */
	protected String planDeliverAmt = "";
	protected String orderAmt = "";
	protected String pointsDedBal = "";
	protected String couponDedBal = "";
	protected String prepayTBal = "";
	protected String deliverTime = "";
	protected String arriveTime = "";
	/**
	 * Each status is stored as a code plus a separate display name; setting one does not update
	 * the other, so callers must set both.
	 */
	protected String payStatus = "";
	protected String payStatusName = "";
	protected String deliverStatus = "";
	protected String deliverStatusName = "";
	/**
	 * Distance is also a String defaulting to "", and its unit is not fixed anywhere in this
	 * class.
	 */
	protected String distance = "";
	
	/**
	 * Returns the field as stored; because the fields are protected, subclasses and classes in
	 * this package may also read or write them directly, bypassing these accessors.
	 */
	public String getDistance() {
		return distance;
	}
	/**
	 * Accepts null, which replaces the "" default and makes the getter return null from then on.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDispSn() {
		return dispSn;
	}
	public void setDispSn(String dispSn) {
		this.dispSn = dispSn;
	}
	public String getAppNo() {
		return appNo;
	}
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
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
	public String getPlanDeliverTime() {
		return planDeliverTime;
	}
	public void setPlanDeliverTime(String planDeliverTime) {
		this.planDeliverTime = planDeliverTime;
	}
	public String getDeliverAddress() {
		return deliverAddress;
	}
	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}
	public String getDeliverAddressLongitude() {
		return deliverAddressLongitude;
	}
	/**
	 * Stores the text unchanged; latitude has its own setter, so a caller that sets only one of
	 * the two leaves the other at "".
	 */
	public void setDeliverAddressLongitude(String deliverAddressLongitude) {
		this.deliverAddressLongitude = deliverAddressLongitude;
	}
	public String getDeliverAddressLatitude() {
		return deliverAddressLatitude;
	}
	public void setDeliverAddressLatitude(String deliverAddressLatitude) {
		this.deliverAddressLatitude = deliverAddressLatitude;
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
	public String getPlanArriveTime() {
		return planArriveTime;
	}
	public void setPlanArriveTime(String planArriveTime) {
		this.planArriveTime = planArriveTime;
	}
	public String getArriveAddress() {
		return arriveAddress;
	}
	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}
	public String getArriveAddressLongitude() {
		return arriveAddressLongitude;
	}
	public void setArriveAddressLongitude(String arriveAddressLongitude) {
		this.arriveAddressLongitude = arriveAddressLongitude;
	}
	public String getArriveAddressLatitude() {
		return arriveAddressLatitude;
	}
	public void setArriveAddressLatitude(String arriveAddressLatitude) {
		this.arriveAddressLatitude = arriveAddressLatitude;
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
	public String getVehicleRequire() {
		return vehicleRequire;
	}
	public void setVehicleRequire(String vehicleRequire) {
		this.vehicleRequire = vehicleRequire;
	}
	public String getDriverRequire() {
		return driverRequire;
	}
	public void setDriverRequire(String driverRequire) {
		this.driverRequire = driverRequire;
	}
	/**
	 * Returns the flag text unchanged; its values are not interpreted anywhere in this class, so
	 * any check on it belongs to the caller.
	 */
	public String getAppointFlag() {
		return appointFlag;
	}
	public void setAppointFlag(String appointFlag) {
		this.appointFlag = appointFlag;
	}
	public String getAppointCustId() {
		return appointCustId;
	}
	public void setAppointCustId(String appointCustId) {
		this.appointCustId = appointCustId;
	}
	public String getAppointCustNo() {
		return appointCustNo;
	}
	public void setAppointCustNo(String appointCustNo) {
		this.appointCustNo = appointCustNo;
	}
	public String getAppointCustName() {
		return appointCustName;
	}
	public void setAppointCustName(String appointCustName) {
		this.appointCustName = appointCustName;
	}
	public String getAppointMobile() {
		return appointMobile;
	}
	public void setAppointMobile(String appointMobile) {
		this.appointMobile = appointMobile;
	}
	public String getActualCustId() {
		return actualCustId;
	}
	public void setActualCustId(String actualCustId) {
		this.actualCustId = actualCustId;
	}
	public String getActualCustNo() {
		return actualCustNo;
	}
	public void setActualCustNo(String actualCustNo) {
		this.actualCustNo = actualCustNo;
	}
	public String getActualCustName() {
		return actualCustName;
	}
	public void setActualCustName(String actualCustName) {
		this.actualCustName = actualCustName;
	}
	public String getActualMobile() {
		return actualMobile;
	}
	public void setActualMobile(String actualMobile) {
		this.actualMobile = actualMobile;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	/**
	 * Read alongside insureAmt; nothing here ties the amount to the flag, so an amount may be set
	 * while the flag is still empty.
	 */
	public String getInsureFlag() {
		return insureFlag;
	}
	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}
	public String getInsureAmt() {
		return insureAmt;
	}
	public void setInsureAmt(String insureAmt) {
		this.insureAmt = insureAmt;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPlanDeliverAmt() {
		return planDeliverAmt;
	}
	public void setPlanDeliverAmt(String planDeliverAmt) {
		this.planDeliverAmt = planDeliverAmt;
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
	public String getPrepayTBal() {
		return prepayTBal;
	}
	/**
	 * Stores the text as given with no format or sign check, so "-5" or "abc" are accepted.
	 */
	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	/**
	 * Returns the raw code; the readable text is kept in payStatusName.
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
	 * Returns the raw code, or "" when it was never set, so a status check has to treat the empty
	 * string as "no status" rather than as a code.
	 */
	public String getDeliverStatus() {
		return deliverStatus;
	}
	public void setDeliverStatus(String deliverStatus) {
		this.deliverStatus = deliverStatus;
	}
	public String getDeliverStatusName() {
		return deliverStatusName;
	}
	/**
	 * Replaces only the display text; deliverStatus keeps its previous value.
	 */
	public void setDeliverStatusName(String deliverStatusName) {
		this.deliverStatusName = deliverStatusName;
	}
	
}
