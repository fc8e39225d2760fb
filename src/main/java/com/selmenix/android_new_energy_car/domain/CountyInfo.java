/*
 * Holds a county code and name with a read-only list of DotInfo entries, which is returned as
 * stored and is null until filled.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class CountyInfo {

	private String county;
	private String countyName;
	private List<DotInfo> queryList;

	public String getCounty() {
		return county;
	}

	public String getCountyName() {
		return countyName;
	}

	public List<DotInfo> getQueryList() {
		return queryList;
	}
}
