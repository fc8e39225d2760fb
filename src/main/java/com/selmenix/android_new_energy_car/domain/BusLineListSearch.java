/*
 * Carries a bus line search. The caller sets the line type, group number, mobile, the two cities,
 * two coordinate pairs and a city, and reads back a list of BusLine entries. County names, the
 * start and end numbers and prdType have getters only, so their values are filled from outside
 * this class. It extends ResultInfo, so whatever that base holds travels with the search.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class BusLineListSearch extends ResultInfo {

	/**
	 * Handed out as the stored list, without copying, and null until something fills it.
	 */
	private List<BusLine> queryList;
	private String lineType;
	private String groupNo;
	private String mobile;
	private String departCity;
	private String arriveCity;
	/**
	 * Latitude and longitude are kept as text, so a caller doing map math must parse them and
	 * handle null or non-numeric values itself.
	 */
	private String departLat;
	private String departLon;
	private String arriveLat;
	private String arriveLon;
	private String city;
	private String departCounty;
	private String arriveCounty;
	private String endNo;
	private String prdType;
	private String startNo;

	public List<BusLine> getQueryList() {
		return queryList;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getDepartLat() {
		return departLat;
	}

	public void setDepartLat(String departLat) {
		this.departLat = departLat;
	}

	public String getDepartLon() {
		return departLon;
	}

	public void setDepartLon(String departLon) {
		this.departLon = departLon;
	}

	public String getArriveLat() {
		return arriveLat;
	}

	public void setArriveLat(String arriveLat) {
		this.arriveLat = arriveLat;
	}

	public String getArriveLon() {
		return arriveLon;
	}

	public void setArriveLon(String arriveLon) {
		this.arriveLon = arriveLon;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * No setters exist from here on, so these values stay null unless set by means other than
	 * plain method calls, such as reflection.
	 */
	public String getDepartCounty() {
		return departCounty;
	}

	public String getArriveCounty() {
		return arriveCounty;
	}

	public String getEndNo() {
		return endNo;
	}

	public String getPrdType() {
		return prdType;
	}

	public String getStartNo() {
		return startNo;
	}
}
