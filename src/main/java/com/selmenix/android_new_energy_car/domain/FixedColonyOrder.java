/*
 * Request fields and reply fields share one object. After the call, appNo, existsUndoAppFlag and
 * the charge lists sit beside the ResultInfo status. Every setter stores its value as given with
 * no checks. Amounts, counts and times are all text and need parsing before any calculation.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * A fixed group shuttle order (new or joined by joinFlag) as ClusterReservationActivity fills it;
 * the reply carries the order number and the flag of an unfinished order.
 */
public class FixedColonyOrder extends ResultInfo {

	/**
	 * appNo is null on a new object and is read back from the reply as the order number.
	 */
	private String appNo;
	private String colonyBgnTime;
	/**
	 * The begin and end times bound the shuttle span as text, and nothing here checks that the end
	 * comes after the begin.
	 */
	private String colonyEndTime;
	private String colonyNo;
	private String elecMode;
	private String existsUndoAppFlag;
	/**
	 * The spelling imerengecyFlag is shared by the field, getter and setter, so any mapping by
	 * field name must keep it as it stands.
	 */
	private String imerengecyFlag;
	/**
	 * joinFlag tells a new order from joining an existing one, and the class does not tie it to
	 * colonyNo or to the time span.
	 */
	private String joinFlag;
	private String licenseNo;
	private String mobile;
	private String orderMode;
	private String orderTime;
	private String orderType;
	/**
	 * The planned amount, quantity and times of charging are text. An amount such as "12.50" must
	 * be parsed before any sum with prepayTBal.
	 */
	private String planChargingAmt;
	private String planChargingPq;
	private String planChargingTimes;
	/**
	 * Both charge lists are stored and returned as the same references with no copy, so changing a
	 * returned list changes this order.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	private String prepayTBal;
	private String tariffType;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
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

	public String getColonyNo() {
		return colonyNo;
	}

	public void setColonyNo(String colonyNo) {
		this.colonyNo = colonyNo;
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

	public String getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(String joinFlag) {
		this.joinFlag = joinFlag;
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

	public String getTariffType() {
		return tariffType;
	}

	public void setTariffType(String tariffType) {
		this.tariffType = tariffType;
	}
}
