/*
 * Holds CountyInfo entries as the same list reference passed to the setter, beside the ResultInfo
 * status. The list is null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Reply of the nearby point search, by county.
 */
public class NearDotResultInfo extends ResultInfo {

	private List<CountyInfo> queryCountyList;

	public List<CountyInfo> getQueryCountyList() {
		return queryCountyList;
	}

	public void setQueryCountyList(List<CountyInfo> queryCountyList) {
		this.queryCountyList = queryCountyList;
	}
}
