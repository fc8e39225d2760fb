/*
 * Holds the details of one charter order as text: order number and times, departure and arrival
 * addresses with coordinates, vehicle, customer contact, amounts and deductions, and status codes
 * beside their display names. It extends ResultInfo, so each instance also carries whatever that
 * superclass holds. Every field has a getter and setter that store and return the value unchanged,
 * with no parsing or checks, so each stays null until set. No toString, equals or hashCode is
 * declared here, so those come from the superclass chain.
 */
package com.selmenix.android_new_energy_car.domain;

public class GetCharterOrderDet extends ResultInfo{
	
	/*业务订单编号*/
	private String appNo;
	/*申请时间*/
	private String applyTime;
	/*运营类型*/
	private String orderType;
	/*出发地址*/
	private String departAddress;
	/*支付状态*/
	private String payStatus;
	/*商品总额*/
	private String orderAmt;
	/*收车地址*/
	private String arriveAddress;
	/*预留电话*/
	private String reservePhone;
	/*用车时间*/
	private String departTime;
	/*车型*/
	private String orderMode;
	/*优惠券抵扣*/
	private String couponDedBal;
	/*业务状态*/
	private String busiStatus;
	/*运营类型名称*/
	private String orderTypeName;
	/*车型名称*/
	private String departType;
	/*当前用车车型*/
	private String carNum;
	/*是否替换车*/
	private String replaceFlag;
	/*出发省份*/
	private String departAddressProvince;
	/*出发地址经度*/
	private String departAddressLongitude;
	/*支付状态名称*/
	private String payStatusName;
	/*出发地址纬度*/
	private String departAddressLatitude;
	/*收车地址纬度*/
	private String arriveAddressLatitude;
	/*顾客姓名*/
	private String reserveName;
	/*附加说明*/
	private String remark;
	
	/**
	 * The fields from here to prepayAmt have no note of their own. Like the rest they are raw
	 * text, so times, distances, counts and amounts must be parsed by whoever reads them.
	 * Double.parseDouble and Integer.parseInt throw on null or non-numeric text.
	 */
	private String returnTime;
	private String planMile;
	private String charterDay;
	private String departAddressCountry;
	/**
	 * Each coordinate is kept as separate text, pairing arriveAddressLongitude with
	 * arriveAddressLatitude and departAddressLongitude with departAddressLatitude. The class never
	 * checks that both halves of a pair are set.
	 */
	private String arriveAddressLongitude;
	private String carLevel;
	private String charterType;
	/**
	 * prepayAmt, orderAmt, couponDedBal and pointsDedBal are independent values. No method here
	 * adds or subtracts them, so any net amount has to be worked out by the caller.
	 */
	private String prepayAmt;
	/*客户编号*/
	private String custNo;
	private String pointsDedBal;
	/*业务状态名称*/
	private String busiStatusName;
	/*顾客姓名*/
	private String custName;
	/**
	 * departAddressCity, departAddressCountry and departAddressProvince are separate pieces of the
	 * departure place. None is derived from departAddress, so changing the full address leaves
	 * these parts as they were.
	 */
	private String departAddressCity;
	/**
	 * passengerNum is text, so a count of 4 arrives as the string "4", and comparisons on it are
	 * string comparisons unless it is parsed first.
	 */
	private String passengerNum;
	/**
	 * mobile is stored apart from reservePhone; setting either leaves the other unchanged.
	 */
	private String mobile;
	
	/**
	 * The accessors are not in field order. Each pair reads or writes exactly one field and none
	 * touches another, so fields can be set in any order.
	 */
	public String getDepartAddressCity() {
		return departAddressCity;
	}
	public void setDepartAddressCity(String departAddressCity) {
		this.departAddressCity = departAddressCity;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getDepartAddress() {
		return departAddress;
	}
	public void setDepartAddress(String departAddress) {
		this.departAddress = departAddress;
	}
	/**
	 * Nothing links payStatus to payStatusName, so both must be set whenever the status changes.
	 */
	public String getPayStatusName() {
		return payStatusName;
	}
	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}
	public String getReplaceFlag() {
		return replaceFlag;
	}
	public void setReplaceFlag(String replaceFlag) {
		this.replaceFlag = replaceFlag;
	}
	public String getDepartAddressProvince() {
		return departAddressProvince;
	}
	public void setDepartAddressProvince(String departAddressProvince) {
		this.departAddressProvince = departAddressProvince;
	}
	public String getDepartAddressLongitude() {
		return departAddressLongitude;
	}
	public void setDepartAddressLongitude(String departAddressLongitude) {
		this.departAddressLongitude = departAddressLongitude;
	}
	public String getOrderAmt() {
		return orderAmt;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public String getOrderTypeName() {
		return orderTypeName;
	}
	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}
	public String getArriveAddress() {
		return arriveAddress;
	}
	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}
	public String getReservePhone() {
		return reservePhone;
	}
	public void setReservePhone(String reservePhone) {
		this.reservePhone = reservePhone;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getOrderMode() {
		return orderMode;
	}
	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
	public String getCouponDedBal() {
		return couponDedBal;
	}
	public void setCouponDedBal(String couponDedBal) {
		this.couponDedBal = couponDedBal;
	}
	/**
	 * busiStatus and busiStatusName, like orderType and orderTypeName, are set independently. A
	 * caller updating a code must update its name too, or the two will disagree.
	 */
	public String getBusiStatus() {
		return busiStatus;
	}
	public void setBusiStatus(String busiStatus) {
		this.busiStatus = busiStatus;
	}
	public String getDepartType() {
		return departType;
	}
	public void setDepartType(String departType) {
		this.departType = departType;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getPassengerNum() {
		return passengerNum;
	}
	public void setPassengerNum(String passengerNum) {
		this.passengerNum = passengerNum;
	}
	public String getDepartAddressLatitude() {
		return departAddressLatitude;
	}
	public void setDepartAddressLatitude(String departAddressLatitude) {
		this.departAddressLatitude = departAddressLatitude;
	}
	public String getArriveAddressLatitude() {
		return arriveAddressLatitude;
	}
	public void setArriveAddressLatitude(String arriveAddressLatitude) {
		this.arriveAddressLatitude = arriveAddressLatitude;
	}
	public String getReserveName() {
		return reserveName;
	}
	public void setReserveName(String reserveName) {
		this.reserveName = reserveName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReturnTime() {
		return returnTime;
	}
	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
	public String getPlanMile() {
		return planMile;
	}
	public void setPlanMile(String planMile) {
		this.planMile = planMile;
	}
	public String getCharterDay() {
		return charterDay;
	}
	public void setCharterDay(String charterDay) {
		this.charterDay = charterDay;
	}
	public String getDepartAddressCountry() {
		return departAddressCountry;
	}
	public void setDepartAddressCountry(String departAddressCountry) {
		this.departAddressCountry = departAddressCountry;
	}
	public String getArriveAddressLongitude() {
		return arriveAddressLongitude;
	}
	public void setArriveAddressLongitude(String arriveAddressLongitude) {
		this.arriveAddressLongitude = arriveAddressLongitude;
	}
	public String getCarLevel() {
		return carLevel;
	}
	public void setCarLevel(String carLevel) {
		this.carLevel = carLevel;
	}
	public String getCharterType() {
		return charterType;
	}
	public void setCharterType(String charterType) {
		this.charterType = charterType;
	}
	public String getPrepayAmt() {
		return prepayAmt;
	}
	public void setPrepayAmt(String prepayAmt) {
		this.prepayAmt = prepayAmt;
	}
	public String getCustNo() {
		return custNo;
	}
	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}
	public String getPointsDedBal() {
		return pointsDedBal;
	}
	public void setPointsDedBal(String pointsDedBal) {
		this.pointsDedBal = pointsDedBal;
	}
	public String getBusiStatusName() {
		return busiStatusName;
	}
	public void setBusiStatusName(String busiStatusName) {
		this.busiStatusName = busiStatusName;
	}
	/**
	 * custName is held apart from reserveName; nothing copies one into the other.
	 */
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAppNo() {
		return appNo;
	}
	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

}
