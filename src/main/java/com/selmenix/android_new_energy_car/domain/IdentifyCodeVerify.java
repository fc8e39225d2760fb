/*
 * Adds one String flag to ResultInfo. Compare it with "0" by equals, and note that it stays null
 * until set.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of an SMS code check; ifoCheckState "0" means the check failed and returnMsg says why.
 */
public class IdentifyCodeVerify extends ResultInfo {

	private String ifoCheckState;

	public String getIfoCheckState() {
		return ifoCheckState;
	}

	public void setIfoCheckState(String ifoCheckState) {
		this.ifoCheckState = ifoCheckState;
	}
}
