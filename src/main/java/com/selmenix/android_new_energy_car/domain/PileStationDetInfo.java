/*
 * Besides the counts, holds the station's name, address, phone and position, so one reply can fill
 * a station screen. The position is a boxed Double and may be null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Pile counts of a charging station: fast and slow piles, all and free.
 */
public class PileStationDetInfo extends ResultInfo {
	/**
	 * These five fields match the point fields of DotInfo in name and type, though this class
	 * neither extends nor converts from DotInfo.
	 */
	private String colonyName;
	private String colonyAddr;
	private String rtTel;
	private Double rtLat;
	private Double rtLon;


	/**
	 * Counts are strings, so piles in use are found by parsing: fastElecpiles "6" minus
	 * freeFastElecpiles "2" gives 4 fast piles busy. The class does not check that the free count
	 * stays within the total.
	 */
	private String fastElecpiles;
	private String freeFastElecpiles;
	private String freeSlowElecpiles;
	private String slowElecpiles;

	public String getFastElecpiles() {
		return fastElecpiles;
	}

	public void setFastElecpiles(String fastElecpiles) {
		this.fastElecpiles = fastElecpiles;
	}

	public String getFreeFastElecpiles() {
		return freeFastElecpiles;
	}

	public void setFreeFastElecpiles(String freeFastElecpiles) {
		this.freeFastElecpiles = freeFastElecpiles;
	}

	public String getFreeSlowElecpiles() {
		return freeSlowElecpiles;
	}

	public void setFreeSlowElecpiles(String freeSlowElecpiles) {
		this.freeSlowElecpiles = freeSlowElecpiles;
	}

	public String getSlowElecpiles() {
		return slowElecpiles;
	}

	public void setSlowElecpiles(String slowElecpiles) {
		this.slowElecpiles = slowElecpiles;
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

	public String getRtTel() {
		return rtTel;
	}

	public void setRtTel(String rtTel) {
		this.rtTel = rtTel;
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
