/*
 * Carries the order number and mobile of a confirmation beside the ResultInfo status. Both are
 * text and are set with no checks.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Confirms the car inspection of a rental order.
 */
public class QcConfirm extends ResultInfo {

	private String appNo;
	private String mobile;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
