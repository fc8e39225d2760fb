/*
 * Reply holder in which newMsgFlag is text to compare by equals. queryList is stored and returned
 * as the same list reference and is null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * The user's messages and whether there is a new one (newMsgFlag).
 */
public class MyUnReadMsgList extends ResultInfo {

	private String newMsgFlag;
	private List<UnReadMsg> queryList;

	public String getNewMsgFlag() {
		return newMsgFlag;
	}

	public void setNewMsgFlag(String newMsgFlag) {
		this.newMsgFlag = newMsgFlag;
	}

	public List<UnReadMsg> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<UnReadMsg> queryList) {
		this.queryList = queryList;
	}
}
