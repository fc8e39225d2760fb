/*
 * Passed between screens as a Serializable extra, it carries the order number, the car's type,
 * mode and plate, and the return point's name, all as display strings.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * A rental order as the lock screen shows it: order number, car and return point.
 */
public class RentOrderInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after field changes that stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String appNo;
	private String autoTypeName;
	private String crwModeName;
	private String licenseNo;
	private String rtName;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getAutoTypeName() {
		return autoTypeName;
	}

	public void setAutoTypeName(String autoTypeName) {
		this.autoTypeName = autoTypeName;
	}

	public String getCrwModeName() {
		return crwModeName;
	}

	public void setCrwModeName(String crwModeName) {
		this.crwModeName = crwModeName;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getRtName() {
		return rtName;
	}

	public void setRtName(String rtName) {
		this.rtName = rtName;
	}
}
