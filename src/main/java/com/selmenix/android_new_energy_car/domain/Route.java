/*
 * Holds a trip's two endpoints at two levels, a pair of CityInfo values and a pair of Station
 * values, each read and written through a plain getter and setter with no checks; unset fields
 * stay null.
 */
package com.selmenix.android_new_energy_car.domain;

public class Route {

	private CityInfo fromCityInfo;
	private CityInfo toCityInfo;

	private Station formStation;
	private Station toStation;

	public CityInfo getFromCityInfo() {
		return fromCityInfo;
	}

	public void setFromCityInfo(CityInfo fromCityInfo) {
		this.fromCityInfo = fromCityInfo;
	}

	public CityInfo getToCityInfo() {
		return toCityInfo;
	}

	public void setToCityInfo(CityInfo toCityInfo) {
		this.toCityInfo = toCityInfo;
	}

	public Station getFormStation() {
		return formStation;
	}

	public void setFormStation(Station formStation) {
		this.formStation = formStation;
	}

	public Station getToStation() {
		return toStation;
	}

	public void setToStation(Station toStation) {
		this.toStation = toStation;
	}

}
