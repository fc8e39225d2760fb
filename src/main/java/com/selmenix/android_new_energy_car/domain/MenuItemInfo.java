/*
 * Plain holder of one menu cell. defaultIconId is a primitive int, so a new item reads 0, not -1,
 * until setDefaultIconId is called.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One item of the home menu grid: its name and icon resource (-1 for none).
 */
public class MenuItemInfo {

	private int defaultIconId;
	private String name;

	public int getDefaultIconId() {
		return defaultIconId;
	}

	public void setDefaultIconId(int defaultIconId) {
		this.defaultIconId = defaultIconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
