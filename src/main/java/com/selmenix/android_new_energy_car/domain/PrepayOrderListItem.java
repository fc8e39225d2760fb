/*
 * One payment amount and its currency. points is text and must be parsed before use, and
 * currencyType is stored with no check.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One amount of an account payment and its currency type.
 */
public class PrepayOrderListItem {

	private String currencyType;
	private String points;

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
