/*
 * Carries a store maintenance request: maintFlag, mobile, storeType and storeNo are all set by the
 * caller as text. Nothing here checks how they combine. It extends ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

public class CustStoreMaint extends ResultInfo {

	private String maintFlag;
	private String mobile;
	private String storeType;
	private String storeNo;

	public String getMaintFlag() {
		return maintFlag;
	}

	public void setMaintFlag(String maintFlag) {
		this.maintFlag = maintFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}
}
