/*
 * Holds one row of the recharge history from RecordResultInfo.queryList; every value, amount and
 * time included, is kept as text as received, so any formatting or sums belong to the caller.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One recharge record: order number, channel, amount, pay status and time.
 */
public class RecordInfo {

	private String transactionCreateTime;
	private String inExpAmount;
	private String orderNo;
	private String payStatusName;
	/**
	 * The channel comes twice, as transactionChannel and as transactionChannelName, and the two
	 * are stored independently, with nothing here keeping them in step.
	 */
	private String transactionChannel;
	private String transactionChannelName;

	public String getTransactionCreateTime() {
		return transactionCreateTime;
	}

	public void setTransactionCreateTime(String transactionCreateTime) {
		this.transactionCreateTime = transactionCreateTime;
	}

	public String getInExpAmount() {
		return inExpAmount;
	}

	public void setInExpAmount(String inExpAmount) {
		this.inExpAmount = inExpAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}

	public String getTransactionChannel() {
		return transactionChannel;
	}

	public void setTransactionChannel(String transactionChannel) {
		this.transactionChannel = transactionChannel;
	}

	public String getTransactionChannelName() {
		return transactionChannelName;
	}

	public void setTransactionChannelName(String transactionChannelName) {
		this.transactionChannelName = transactionChannelName;
	}
}
