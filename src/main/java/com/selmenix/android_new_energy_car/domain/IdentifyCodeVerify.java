package com.selmenix.android_new_energy_car.domain;

public class IdentifyCodeVerify extends ResultInfo {

	private String ifoCheckState;

	public String getIfoCheckState() {
		return ifoCheckState;
	}

	public void setIfoCheckState(String ifoCheckState) {
		this.ifoCheckState = ifoCheckState;
	}
}
