/*
 * Parsed reply holding one page of Record entries in queryList, next to the inherited return
 * fields.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Account transactions, paged.
 */
public class TransactionRecords extends ResultInfo {

	private List<Record> queryList;

	public List<Record> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<Record> queryList) {
		this.queryList = queryList;
	}
}
