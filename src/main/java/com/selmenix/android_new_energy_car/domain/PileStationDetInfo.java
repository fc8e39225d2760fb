package com.selmenix.android_new_energy_car.domain;

public class PileStationDetInfo extends ResultInfo {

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
}
