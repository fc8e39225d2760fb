/*
 * Holds a city query: a list of CityInfo entries and a settable city name, plus a city code and
 * dateTime that are read-only.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class City extends ResultInfo {

	/**
	 * Returned as the stored list, not a copy, and null until filled.
	 */
	private List<CityInfo> querycitylist;
	private String cityName;
	private String cityCode;
	private String dateTime;

	public List<CityInfo> getQuerycitylist() {
		return querycitylist;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDateTime() {
		return dateTime;
	}
}
