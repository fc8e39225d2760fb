/*
 * Balance reply with mobile number, free balance and points, all as text; only mobile can be set.
 */
package com.selmenix.android_new_energy_car.domain;

public class AcctBalance extends ResultInfo {

	private String mobile;
	private String freeBal;
	private String points;

	public String getMobile() {
		return mobile;
	}

	public String getFreeBal() {
		return freeBal;
	}

	public String getPoints() {
		return points;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
