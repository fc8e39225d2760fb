/*
 * All values are caller-settable fields with matching getters: text for the names and region,
 * boxed Double for the position. Only the default constructor exists, so a new object starts with
 * every field null and is filled one setter at a time.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * A new DIY group point to create (colonyApp/createDIYColony): its type, name, address, city,
 * county and position; the reply carries the return code.
 */
public class DIYColony extends ResultInfo {

	private String city;
	private String colonyAddr;
	private String colonyName;
	private String colonyType;
	private String county;
	/**
	 * Boxed, so an unset position stays null, and unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double rtLat;
	private Double rtLon;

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

	public String getColonyName() {
		return colonyName;
	}

	public void setColonyName(String colonyName) {
		this.colonyName = colonyName;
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
}
