/*
 * Serves as both request and reply. The caller sets colonyNo and the times, and colonyTimeExists
 * and detaillist come back alongside the ResultInfo status.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Query for existing group shuttles at a point in a time span; the reply says whether any exists
 * (colonyTimeExists "0" none, "1" some) and lists them.
 */
public class ExistColonyListInfo extends ResultInfo {

	private String colonyNo;
	/**
	 * colonyTimeExists is a String, so test it with equals against "1" or "0". It stays null until
	 * set.
	 */
	private String colonyTimeExists;
	/**
	 * detaillist is stored and returned as the same reference and is null if never set, so check
	 * it before iterating.
	 */
	private List<ExistColony> detaillist;
	private String endTime;
	private String orderTime;
	private String startTime;

	public String getColonyNo() {
		return colonyNo;
	}

	public void setColonyNo(String colonyNo) {
		this.colonyNo = colonyNo;
	}

	public String getColonyTimeExists() {
		return colonyTimeExists;
	}

	public void setColonyTimeExists(String colonyTimeExists) {
		this.colonyTimeExists = colonyTimeExists;
	}

	public List<ExistColony> getDetaillist() {
		return detaillist;
	}

	public void setDetaillist(List<ExistColony> detaillist) {
		this.detaillist = detaillist;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
