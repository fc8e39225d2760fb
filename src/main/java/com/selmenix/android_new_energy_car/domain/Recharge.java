/*
 * One object is both the recharge request, carrying mobile, amount, channel and appNO, and its
 * reply, whose orderParams or tn is handed to the payment SDK of the chosen channel.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * A recharge order: amount, channel and order number; the reply carries what the payment SDK needs
 * (orderParams for Alipay and WeChat, tn for UnionPay).
 */
public class Recharge extends ResultInfo {

	private String appNO;
	/**
	 * The amount is a string, so its format and units are left to whoever sets it and to the
	 * server; nothing here parses or checks it.
	 */
	private String inExpAmount;
	private String mobile;
	private String orderParams;
	private String tn;
	private String transactionChannel;

	public String getAppNO() {
		return appNO;
	}

	public void setAppNO(String appNO) {
		this.appNO = appNO;
	}

	public String getInExpAmount() {
		return inExpAmount;
	}

	public void setInExpAmount(String inExpAmount) {
		this.inExpAmount = inExpAmount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderParams() {
		return orderParams;
	}

	public void setOrderParams(String orderParams) {
		this.orderParams = orderParams;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getTransactionChannel() {
		return transactionChannel;
	}

	public void setTransactionChannel(String transactionChannel) {
		this.transactionChannel = transactionChannel;
	}
}
