/*
 * One row of the spending history as parsed from the server: order number appNo, apply time, order
 * type, pay status text and settled amount settleBal, all strings.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One spending record: order, type, amount, pay status and time.
 */
public class SpendRecordInfo {

	private String appNo;
	private String applyTime;
	private String orderType;
	private String payStatusName;
	/**
	 * settleBal stays text, so it must be parsed before any arithmetic.
	 */
	private String settleBal;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}

	public String getSettleBal() {
		return settleBal;
	}

	public void setSettleBal(String settleBal) {
		this.settleBal = settleBal;
	}
}
