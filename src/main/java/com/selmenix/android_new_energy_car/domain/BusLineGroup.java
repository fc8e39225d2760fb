/*
 * Holds one bus line group as three text values; only the image URL can be changed once the object
 * exists.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * It implements Serializable without a serialVersionUID, so the JVM derives one from the class
 * shape, and adding or removing a field breaks reading copies serialized before the change.
 */
public class BusLineGroup implements Serializable {

	private String groupNo;
	private String groupType;
	private String groupImgUrl;

	public String getGroupNo() {
		return groupNo;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getGroupImgUrl() {
		return groupImgUrl;
	}

	public void setGroupImgUrl(String groupImgUrl) {
		this.groupImgUrl = groupImgUrl;
	}
}
