/*
 * Plain holder for one line of the account's transaction list, filled when a reply is parsed;
 * every value, the amount and time included, stays a string.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One account transaction: its kind, amount, direction and time.
 */
public class Record {

	/**
	 * The time is kept as the server's text, with no parsing or time zone applied.
	 */
	private String transactionCreateTime;
	private String inExpAmount;
	private String inExpType;
	private String operateName;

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

	public String getInExpType() {
		return inExpType;
	}

	public void setInExpType(String inExpType) {
		this.inExpType = inExpType;
	}

	public String getOperateName() {
		return operateName;
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}
}
