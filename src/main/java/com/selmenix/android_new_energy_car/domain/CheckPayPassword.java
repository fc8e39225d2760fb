/*
 * Holds a mobile and a payPassword as read-only text; it extends ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

public class CheckPayPassword extends ResultInfo {

	private String mobile;
	private String payPassword;

	public String getMobile() {
		return mobile;
	}

	public String getPayPassword() {
		return payPassword;
	}
}
