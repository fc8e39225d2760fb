/*
 * Reply with soc and carDistance, both kept as text.
 */
package com.selmenix.android_new_energy_car.domain;

public class AutoDriveInfo extends ResultInfo {

	private String soc;
	private String carDistance;

	public String getSoc() {
		return soc;
	}

	public String getCarDistance() {
		return carDistance;
	}
}
