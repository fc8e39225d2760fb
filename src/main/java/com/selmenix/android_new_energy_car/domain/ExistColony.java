/*
 * Plain holder of one overlapping shuttle. The begin time, end time and joinNumber are all text,
 * so comparing times or counting seats needs parsing outside this class, and any field left unset
 * reads null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One existing group shuttle that overlaps the requested time: its time span and how many have
 * joined.
 */
public class ExistColony {

	private String colonyBgnTime;
	private String colonyEndTime;
	private String joinNumber;

	public String getColonyBgnTime() {
		return colonyBgnTime;
	}

	public void setColonyBgnTime(String colonyBgnTime) {
		this.colonyBgnTime = colonyBgnTime;
	}

	public String getColonyEndTime() {
		return colonyEndTime;
	}

	public void setColonyEndTime(String colonyEndTime) {
		this.colonyEndTime = colonyEndTime;
	}

	public String getJoinNumber() {
		return joinNumber;
	}

	public void setJoinNumber(String joinNumber) {
		this.joinNumber = joinNumber;
	}
}
