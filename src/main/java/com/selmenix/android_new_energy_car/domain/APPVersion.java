/*
 * Version-check reply on top of ResultInfo. Every field is a string, including forcedUpdate and
 * isLastVersion, so callers compare text rather than booleans.
 */
package com.selmenix.android_new_energy_car.domain;

public class APPVersion extends ResultInfo {

	private String appkey;
	private String versionNo;
	private String forcedUpdate;
	private String isLastVersion;
	private String versionUrl;
	private String deviceType;
	private String appVer;
	private String mobile;

	public String getAppkey() {
		return appkey;
	}

	/**
	 * appkey and versionNo are the only fields with setters, so they are the only ones code can
	 * set directly.
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getForcedUpdate() {
		return forcedUpdate;
	}

	public String getIsLastVersion() {
		return isLastVersion;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getMobile() {
		return mobile;
	}
}
