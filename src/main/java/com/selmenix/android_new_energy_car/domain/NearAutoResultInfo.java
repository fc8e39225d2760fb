/*
 * Outer level of a two-level reply: each county entry holds its own point list. Reaching a point
 * means walking both lists, either of which may be null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Reply of the nearby car search, by county.
 */
public class NearAutoResultInfo extends ResultInfo {

	private List<NearAutoCountyInfo> queryCountyList;

	public List<NearAutoCountyInfo> getQueryCountyList() {
		return queryCountyList;
	}

	public void setQueryCountyList(List<NearAutoCountyInfo> queryCountyList) {
		this.queryCountyList = queryCountyList;
	}
}
