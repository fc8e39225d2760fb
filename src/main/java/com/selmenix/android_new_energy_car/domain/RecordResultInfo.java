/*
 * Reply of the recharge history query: one page of records in queryList plus totalFee, which
 * arrives as its own string and is not summed from the listed amounts here.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Recharge records, paged, and the total recharged.
 */
public class RecordResultInfo extends ResultInfo {

	private List<RecordInfo> queryList;
	private String totalFee;

	public List<RecordInfo> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<RecordInfo> queryList) {
		this.queryList = queryList;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
