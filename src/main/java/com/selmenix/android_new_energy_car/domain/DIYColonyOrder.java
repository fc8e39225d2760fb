/*
 * Every field has a matching getter and setter, so the same object can be filled field by field
 * and then read back in full. Text carries the codes, times, amounts and flags, boxed Double the
 * position, and two lists the price details. A new object starts with every field null, and
 * nothing here fills defaults or checks that fields fit together, such as the begin time coming
 * before the end time.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * A DIY group shuttle order as DIYClusterActivity fills it and UploadServices sends it, with the
 * charge lists of its price; the reply carries the order number and the flag of an unfinished
 * order.
 */
public class DIYColonyOrder extends ResultInfo {

	/**
	 * Settable here, unlike ChargeOrderInfo, where the order number is read-only.
	 */
	private String appNo;
	private String city;
	private String colonyAddr;
	/**
	 * Times are plain text, so comparing them as strings orders them correctly only if both use
	 * the same fixed-width format.
	 */
	private String colonyBgnTime;
	private String colonyEndTime;
	private String colonyName;
	/**
	 * Kept as text rather than a boolean, so any check must compare string values.
	 */
	private String colonyTimeExistsFlag;
	private String colonyType;
	private String county;
	private String elecMode;
	/**
	 * Also text rather than a boolean; a null here means it was never set.
	 */
	private String existsUndoAppFlag;
	/**
	 * The name imerengecyFlag is used as it stands, and its getter and setter match it exactly.
	 */
	private String imerengecyFlag;
	private String licenseNo;
	private String mobile;
	private String orderMode;
	private String orderTime;
	private String orderType;
	/**
	 * The three planned values are text; a parse of null or non-numeric text throws
	 * NumberFormatException.
	 */
	private String planChargingAmt;
	private String planChargingPq;
	private String planChargingTimes;
	/**
	 * The setters keep the given list reference itself, so later changes to that list by its owner
	 * show up here, and passing null clears it.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	/**
	 * The prepaid balance is text, and nothing here ties it to planChargingAmt or the price lists.
	 */
	private String prepayTBal;
	/**
	 * Boxed Doubles: null when unset, and unboxing null into a double throws NullPointerException.
	 */
	private Double rtLat;
	private Double rtLon;
	private String tariffType;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getColonyAddr() {
		return colonyAddr;
	}

	public void setColonyAddr(String colonyAddr) {
		this.colonyAddr = colonyAddr;
	}

	public String getColonyBgnTime() {
		return colonyBgnTime;
	}

	public void setColonyBgnTime(String colonyBgnTime) {
		this.colonyBgnTime = colonyBgnTime;
	}

	public String getColonyEndTime() {
		return colonyEndTime;
	}

	public void setColonyEndTime(String colonyEndTime) {
		this.colonyEndTime = colonyEndTime;
	}

	public String getColonyName() {
		return colonyName;
	}

	public void setColonyName(String colonyName) {
		this.colonyName = colonyName;
	}

	public String getColonyTimeExistsFlag() {
		return colonyTimeExistsFlag;
	}

	public void setColonyTimeExistsFlag(String colonyTimeExistsFlag) {
		this.colonyTimeExistsFlag = colonyTimeExistsFlag;
	}

	public String getColonyType() {
		return colonyType;
	}

	public void setColonyType(String colonyType) {
		this.colonyType = colonyType;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getElecMode() {
		return elecMode;
	}

	public void setElecMode(String elecMode) {
		this.elecMode = elecMode;
	}

	public String getExistsUndoAppFlag() {
		return existsUndoAppFlag;
	}

	public void setExistsUndoAppFlag(String existsUndoAppFlag) {
		this.existsUndoAppFlag = existsUndoAppFlag;
	}

	public String getImerengecyFlag() {
		return imerengecyFlag;
	}

	public void setImerengecyFlag(String imerengecyFlag) {
		this.imerengecyFlag = imerengecyFlag;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPlanChargingAmt() {
		return planChargingAmt;
	}

	public void setPlanChargingAmt(String planChargingAmt) {
		this.planChargingAmt = planChargingAmt;
	}

	public String getPlanChargingPq() {
		return planChargingPq;
	}

	public void setPlanChargingPq(String planChargingPq) {
		this.planChargingPq = planChargingPq;
	}

	public String getPlanChargingTimes() {
		return planChargingTimes;
	}

	public void setPlanChargingTimes(String planChargingTimes) {
		this.planChargingTimes = planChargingTimes;
	}

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}

	public void setPrcChargeDetList(List<ChargeDet> prcChargeDetList) {
		this.prcChargeDetList = prcChargeDetList;
	}

	public List<Charging> getPrcChargeList() {
		return prcChargeList;
	}

	public void setPrcChargeList(List<Charging> prcChargeList) {
		this.prcChargeList = prcChargeList;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}

	public Double getRtLat() {
		return rtLat;
	}

	public void setRtLat(Double rtLat) {
		this.rtLat = rtLat;
	}

	public Double getRtLon() {
		return rtLon;
	}

	public void setRtLon(Double rtLon) {
		this.rtLon = rtLon;
	}

	public String getTariffType() {
		return tariffType;
	}

	public void setTariffType(String tariffType) {
		this.tariffType = tariffType;
	}
}
