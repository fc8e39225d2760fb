/*
 * Names a rent order to cancel by its number, rent status and mobile, all settable text. It
 * extends ResultInfo, so the one object carries these values and whatever the base holds.
 */
package com.selmenix.android_new_energy_car.domain;

public class CancelRentOrder extends ResultInfo {

	private String appNo;
	private String rentStatus;
	private String mobile;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getRentStatus() {
		return rentStatus;
	}

	public void setRentStatus(String rentStatus) {
		this.rentStatus = rentStatus;
	}

	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
