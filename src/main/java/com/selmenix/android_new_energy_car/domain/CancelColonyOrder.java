/*
 * Names a colony order to cancel by its number, colony status and mobile, all settable text. It
 * extends ResultInfo, so the one object carries both these values and whatever the base holds.
 */
package com.selmenix.android_new_energy_car.domain;

public class CancelColonyOrder extends ResultInfo {

	private String appNo;
	private String colonyStatus;
	private String mobile;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getColonyStatus() {
		return colonyStatus;
	}

	public void setColonyStatus(String colonyStatus) {
		this.colonyStatus = colonyStatus;
	}

	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
