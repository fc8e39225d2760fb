/*
 * Holds a pile found by gun number, beside the ResultInfo status. Every value is text, electrical
 * ones included, so voltage, current and power must be parsed before any calculation, and any
 * field the reply lacks stays null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * A charging pile looked up by its gun number: station, pile, place and electrical data.
 */
public class PileInfoByGunNo extends ResultInfo {

	/**
	 * chargeVolt, maxCurrent and powerRating are stored as given with no unit or range check, so
	 * their units come only from the sender.
	 */
	private String chargeVolt;
	private String city;
	private String county;
	private String elecMode;
	/**
	 * gunNo is stored as given, and nothing here checks it against pileNo or stationNo.
	 */
	private String gunNo;
	private String maxCurrent;
	private String pileNo;
	private String powerRating;
	private String stationNo;

	public String getChargeVolt() {
		return chargeVolt;
	}

	public void setChargeVolt(String chargeVolt) {
		this.chargeVolt = chargeVolt;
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

	public String getElecMode() {
		return elecMode;
	}

	public void setElecMode(String elecMode) {
		this.elecMode = elecMode;
	}

	public String getGunNo() {
		return gunNo;
	}

	public void setGunNo(String gunNo) {
		this.gunNo = gunNo;
	}

	public String getMaxCurrent() {
		return maxCurrent;
	}

	public void setMaxCurrent(String maxCurrent) {
		this.maxCurrent = maxCurrent;
	}

	public String getPileNo() {
		return pileNo;
	}

	public void setPileNo(String pileNo) {
		this.pileNo = pileNo;
	}

	public String getPowerRating() {
		return powerRating;
	}

	public void setPowerRating(String powerRating) {
		this.powerRating = powerRating;
	}

	public String getStationNo() {
		return stationNo;
	}

	public void setStationNo(String stationNo) {
		this.stationNo = stationNo;
	}
}
