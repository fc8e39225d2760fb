/*
 * Pairs a list of BusLineGroup results with query values that the caller sets: mobile, city and
 * line type. The list and the remaining text values have no setters, so they carry only data
 * filled in from outside the class.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class BusLineGroupListSearch extends ResultInfo {

	/**
	 * Returned as the stored list itself, not a copy, so a caller's changes show up in this
	 * object; it is null until filled.
	 */
	private List<BusLineGroup> queryList;
	private String mobile;
	private String city;
	private String lineType;
	private String startdate;
	private String endNo;
	private String lineNo;
	private String ticketCount;

	public List<BusLineGroup> getQueryList() {
		return queryList;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getEndNo() {
		return endNo;
	}

	public String getLineNo() {
		return lineNo;
	}

	public String getTicketCount() {
		return ticketCount;
	}
}
