/*
 * Describes a colony whose name, address, city and county are settable. It also holds a read-only
 * list of ColonyDetailMXInfo entries, each with a begin time, an end time and a joinNumber.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ColonyDetailInfo extends ResultInfo {
	private String colonyName;
	private String colonyAddr;
	private String city;
	private String county;


	/**
	 * Returned as the stored list; it is null until filled, so check before iterating.
	 */
	private List<ColonyDetailMXInfo> queryList;

	public List<ColonyDetailMXInfo> getQueryList() {
		return queryList;
	}

	public String getColonyName() {
		return colonyName;
	}

	public void setColonyName(String colonyName) {
		this.colonyName = colonyName;
	}

	public String getColonyAddr() {
		return colonyAddr;
	}

	public void setColonyAddr(String colonyAddr) {
		this.colonyAddr = colonyAddr;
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
}
