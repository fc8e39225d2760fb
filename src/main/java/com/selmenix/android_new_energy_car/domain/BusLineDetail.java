/*
 * Serializable detail of one bus line: its Site list, leave and arrive times, price, line name and
 * licence number, with times and price kept as text.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;
import java.util.List;

public class BusLineDetail implements Serializable {

	private List<Site> siteList;
	private String leaveTime;
	private String arriveTime;
	private String price;
	private String lineName;
	private String licenseNo;

	public List<Site> getSiteList() {
		return siteList;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getPrice() {
		return price;
	}

	public String getLineName() {
		return lineName;
	}

	public String getLicenseNo() {
		return licenseNo;
	}
}
