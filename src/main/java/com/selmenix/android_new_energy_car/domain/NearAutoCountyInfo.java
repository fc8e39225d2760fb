/*
 * Groups the AutoCarResultInfo entries of one county. The list is kept as the same reference
 * passed to the setter and is null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * The rental points with cars of one county.
 */
public class NearAutoCountyInfo {

	private List<AutoCarResultInfo> queryPointList;

	public List<AutoCarResultInfo> getQueryPointList() {
		return queryPointList;
	}

	public void setQueryPointList(List<AutoCarResultInfo> queryPointList) {
		this.queryPointList = queryPointList;
	}
}
