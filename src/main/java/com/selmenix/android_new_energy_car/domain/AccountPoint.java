/*
 * Points reply on top of ResultInfo: a points figure kept as text and a list of Point entries.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class AccountPoint extends ResultInfo {

	private List<Point> queryList;
	private String points;

	public List<Point> getQueryList() {
		return queryList;
	}

	public String getPoints() {
		return points;
	}
}
