/*
 * Builds a charge order that a caller fills through setters: mobile, order type and mode, station,
 * electricity mode, charging and tariff types, the planned amount, quantity and time, pile, gun,
 * plate, electrical ratings, prepaid balance and two price lists. The order number and
 * existsUndoAppFlag have getters only, so their values come from outside this class. It extends
 * ResultInfo, so it also carries what the base holds.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ChargeOrderInfo extends ResultInfo {

	/**
	 * There is no setter here, so appNo stays null until filled from outside; null therefore marks
	 * an object that has not been filled yet.
	 */
	private String appNo;
	/**
	 * Kept as text rather than a boolean, so any check must compare the string value.
	 */
	private String existsUndoAppFlag;
	private String mobile;
	private String orderType;
	private String orderMode;
	private String stationNo;
	private String elecMode;
	private String chargingType;
	private String tariffType;
	/**
	 * The three planned values are text; a numeric check or sum needs a parse, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String planChargingAmt;
	private String planChargingPq;
	private String planChargingTimes;
	private String pileNo;
	private String licenseNo;
	/**
	 * The setters store the given list reference itself, so later changes to that list by its
	 * owner show up here, and passing null clears it.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	private String gunNo;
	/**
	 * Voltage, power rating and current are text as well, and this class checks no unit or range
	 * for them.
	 */
	private String chargeVolt;
	private String powerRating;
	private String maxCurrent;
	/**
	 * The prepaid balance is text, and nothing here ties it to the planned amount.
	 */
	private String prepayTBal;

	public String getAppNo() {
		return appNo;
	}

	public String getExistsUndoAppFlag() {
		return existsUndoAppFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getStationNo() {
		return stationNo;
	}

	public void setStationNo(String stationNo) {
		this.stationNo = stationNo;
	}

	public String getElecMode() {
		return elecMode;
	}

	public void setElecMode(String elecMode) {
		this.elecMode = elecMode;
	}

	public String getChargingType() {
		return chargingType;
	}

	public void setChargingType(String chargingType) {
		this.chargingType = chargingType;
	}

	public String getTariffType() {
		return tariffType;
	}

	public void setTariffType(String tariffType) {
		this.tariffType = tariffType;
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

	public String getPileNo() {
		return pileNo;
	}

	public void setPileNo(String pileNo) {
		this.pileNo = pileNo;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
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

	public String getGunNo() {
		return gunNo;
	}

	public void setGunNo(String gunNo) {
		this.gunNo = gunNo;
	}

	public String getChargeVolt() {
		return chargeVolt;
	}

	public void setChargeVolt(String chargeVolt) {
		this.chargeVolt = chargeVolt;
	}

	public String getPowerRating() {
		return powerRating;
	}

	public void setPowerRating(String powerRating) {
		this.powerRating = powerRating;
	}

	public String getMaxCurrent() {
		return maxCurrent;
	}

	public void setMaxCurrent(String maxCurrent) {
		this.maxCurrent = maxCurrent;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}


	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}
}
