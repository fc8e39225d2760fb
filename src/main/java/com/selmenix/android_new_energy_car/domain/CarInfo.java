/*
 * Holds a licence plate and a custCarId as read-only text, both null unless filled from outside.
 */
package com.selmenix.android_new_energy_car.domain;

public class CarInfo {

	private String licenseNo;
	private String custCarId;

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getCustCarId() {
		return custCarId;
	}
}
