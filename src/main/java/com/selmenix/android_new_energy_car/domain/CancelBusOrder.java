/*
 * Holds the outcome of a ticket refund on top of ResultInfo: the mobile number, order number,
 * order status and type, and the settlement amount. Every field is a String that starts null and
 * is stored and returned unchanged, so settleBal must be parsed by the caller before any
 * arithmetic.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 退票结果
 */
public class CancelBusOrder extends ResultInfo {

	/**
	 * 手机号
	 */
	private String mobile;
	
	/**
	 * 订单号
	 */
	private String appNo;
	
	/**
	 * 订单状态
	 */
	private String busOrderStatus;
	
	/**
	 * 订单类型
	 */
	private String orderType;

	/**
	 * 结算费用
	 */
	private String settleBal;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getBusOrderStatus() {
		return busOrderStatus;
	}

	public void setBusOrderStatus(String busOrderStatus) {
		this.busOrderStatus = busOrderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSettleBal() {
		return settleBal;
	}

	public void setSettleBal(String settleBal) {
		this.settleBal = settleBal;
	}

}
