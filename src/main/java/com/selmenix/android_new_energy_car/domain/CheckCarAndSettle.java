/*
 * Holds a settlement as read-only text: order number, order type and settled balance; it does not
 * extend ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

public class CheckCarAndSettle {

	private String appNo;
	private String orderType;
	private String settleBal;

	public String getAppNo() {
		return appNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getSettleBal() {
		return settleBal;
	}
}
