package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ColonyDetailInfo extends ResultInfo {

	private List<ColonyDetailMXInfo> queryList;

	public List<ColonyDetailMXInfo> getQueryList() {
		return queryList;
	}
}
