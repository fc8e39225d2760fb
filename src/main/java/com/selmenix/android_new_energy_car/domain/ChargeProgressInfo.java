/*
 * Reports the progress of a charge order: status, progress, electrical values, pile and gun, start
 * and planned end times, and elapsed and remaining times. Only mobile has a setter, so a caller
 * sets it and reads the other values once they are filled from outside.
 */
package com.selmenix.android_new_energy_car.domain;

public class ChargeProgressInfo extends ResultInfo {

	private String appNo;
	private String chargeStatus;
	/**
	 * Progress is text and this class fixes no scale for it, so callers must parse it and handle
	 * null.
	 */
	private String chargeProgress;
	private String chargeVolt;
	private String maxCurrent;
	private String powerRating;
	private String pileNo;
	private String gunNo;
	private String bgnTime;
	private String planEndTime;
	private String pileTypeName;
	/**
	 * Elapsed and remaining times are separate text values; nothing here keeps them consistent
	 * with bgnTime or planEndTime.
	 */
	private String alreadyTimes;
	private String remainTimes;
	private String mobile;

	public String getAppNo() {
		return appNo;
	}

	public String getChargeStatus() {
		return chargeStatus;
	}

	public String getChargeProgress() {
		return chargeProgress;
	}

	public String getChargeVolt() {
		return chargeVolt;
	}

	public String getMaxCurrent() {
		return maxCurrent;
	}

	public String getPowerRating() {
		return powerRating;
	}

	public String getPileNo() {
		return pileNo;
	}

	public String getGunNo() {
		return gunNo;
	}

	public String getBgnTime() {
		return bgnTime;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public String getPileTypeName() {
		return pileTypeName;
	}

	public String getAlreadyTimes() {
		return alreadyTimes;
	}

	public String getRemainTimes() {
		return remainTimes;
	}

	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
