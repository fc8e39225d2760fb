/*
 * Carries a list of RecordQuery entries beside whatever ResultInfo holds, read and replaced
 * through a plain getter and setter.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Withdrawal records, paged.
 */
public class WithdrawRecordQuery extends ResultInfo {

	/**
	 * Null until setQueryList runs; the getter returns this same list, not a copy.
	 */
	private List<RecordQuery> queryList;

	public List<RecordQuery> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<RecordQuery> queryList) {
		this.queryList = queryList;
	}
}
