/*
 * One saved collection entry as parsed from the server: number, name, address, coordinates, phone
 * and storeType, the same field StoreList uses to pick which collections are listed.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One collected item (rental point, station or line) of the user.
 */
public class Store {

	/**
	 * colonyNo identifies the entry; nothing here checks that it is unique.
	 */
	private String colonyNo;
	private String colonyAddr;
	private String colonyName;
	/**
	 * rtLat and rtLon are boxed Doubles, so a missing coordinate is null and unboxing it throws.
	 */
	private Double rtLat;
	private Double rtLon;
	private String rtTel;
	private String storeType;

	public String getColonyNo() {
		return colonyNo;
	}

	public void setColonyNo(String colonyNo) {
		this.colonyNo = colonyNo;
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

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
}
