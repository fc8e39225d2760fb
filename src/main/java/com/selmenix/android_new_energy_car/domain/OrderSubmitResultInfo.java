/*
 * Both reply fields are text and stay null until set. Nothing here ties existsUndoAppFlag to
 * appNo, so each is read on its own.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of a rental order submit: the order number and whether an unfinished order already exists.
 */
public class OrderSubmitResultInfo extends ResultInfo {

	private String appNo;
	private String existsUndoAppFlag;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getExistsUndoAppFlag() {
		return existsUndoAppFlag;
	}

	public void setExistsUndoAppFlag(String existsUndoAppFlag) {
		this.existsUndoAppFlag = existsUndoAppFlag;
	}
}
