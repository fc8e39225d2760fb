package com.selmenix.android_new_energy_car.domain;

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
