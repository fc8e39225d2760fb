/*
 * Both the status change request, built with the two-argument constructor from an order number and
 * the target status, and the parsed reply carrying the resulting status.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Changes the status of a charging order (ChargeScheduleActivity: "02" charging, "03" over); the
 * reply carries the new status.
 */
public class UpdateChargeStatusInfo extends ResultInfo {

	private String appNo;
	private String chargeStatus;
	private String mobile;

	/**
	 * The empty constructor lets a JSON parser create the object before filling its fields.
	 */
	public UpdateChargeStatusInfo() {
	}

	public UpdateChargeStatusInfo(String appNo, String chargeStatus) {
		this.appNo = appNo;
		this.chargeStatus = chargeStatus;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getChargeStatus() {
		return chargeStatus;
	}

	public void setChargeStatus(String chargeStatus) {
		this.chargeStatus = chargeStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
