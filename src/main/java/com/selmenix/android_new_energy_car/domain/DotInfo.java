/*
 * Serializable holder of one rental point, so it can be put whole into an Intent or Bundle. Each
 * field type it uses, String and Double, is itself serializable.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * A rental point as the map and lists show it and hand it on between screens; length is the
 * distance from the user, already formatted.
 */
public class DotInfo implements Serializable {

	/**
	 * A fixed id keeps compatible changes, such as added fields, readable from older serialized
	 * forms. Changing a field's type without changing this id makes reading those forms fail.
	 */
	private static final long serialVersionUID = 1L;

	private String colonyAddr;
	private String colonyName;
	private String colonyNo;
	private String colonyType;
	/**
	 * length is display text that is already formatted, so it cannot be sorted or compared as a
	 * number without parsing.
	 */
	private String length;
	private Double rtLat;
	private Double rtLon;
	private String rtTel;
	private String stationType;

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

	public String getColonyNo() {
		return colonyNo;
	}

	public void setColonyNo(String colonyNo) {
		this.colonyNo = colonyNo;
	}

	public String getColonyType() {
		return colonyType;
	}

	public void setColonyType(String colonyType) {
		this.colonyType = colonyType;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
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

	public String getRtTel() {
		return rtTel;
	}

	public void setRtTel(String rtTel) {
		this.rtTel = rtTel;
	}

	public String getStationType() {
		return stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
	}
}
