/*
 * Holds a colony order as read-only text: numbers, mobile, type and mode, times, a time flag,
 * electricity mode, plate, tariff, planned values and prepaid balance. With no setters or
 * constructor, every value stays null unless filled from outside.
 */
package com.selmenix.android_new_energy_car.domain;

public class ColonyOrderInfo extends ResultInfo {

	private String appNo;
	private String mobile;
	private String orderType;
	private String orderMode;
	private String colonyNo;
	private String colonyBgnTime;
	private String colonyEndTime;
	private String orderTime;
	/**
	 * A text flag rather than a boolean, so any check must compare its string value.
	 */
	private String colonyTimeExistsFlag;
	private String elecMode;
	private String licenseNo;
	private String tariffType;
	private String planChargingPq;
	/**
	 * The planned values are text; a parse of null or non-numeric text throws
	 * NumberFormatException.
	 */
	private String planChargingTimes;
	private String planChargingAmt;
	private String prepayTBal;
	/**
	 * A single String, not a List like the price lists in the other classes here.
	 */
	private String prepayballist;

	public String getAppNo() {
		return appNo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public String getColonyNo() {
		return colonyNo;
	}

	public String getColonyBgnTime() {
		return colonyBgnTime;
	}

	public String getColonyEndTime() {
		return colonyEndTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getColonyTimeExistsFlag() {
		return colonyTimeExistsFlag;
	}

	public String getElecMode() {
		return elecMode;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getTariffType() {
		return tariffType;
	}

	public String getPlanChargingPq() {
		return planChargingPq;
	}

	public String getPlanChargingTimes() {
		return planChargingTimes;
	}

	public String getPlanChargingAmt() {
		return planChargingAmt;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public String getPrepayballist() {
		return prepayballist;
	}
}
