/*
 * Plain holder of one points transaction with every field as text. inExpAmount must be parsed
 * before summing, and inExpType is compared as a string. transactionCreateTime is kept unparsed,
 * so sorting by it follows string order unless it is parsed first.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One points transaction: its kind, amount, direction (inExpType "01" in) and time.
 */
public class Point {

	private String transactionCreateTime;
	private String inExpAmount;
	private String inExpType;
	private String pointsScoreName;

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

	public String getPointsScoreName() {
		return pointsScoreName;
	}

	public void setPointsScoreName(String pointsScoreName) {
		this.pointsScoreName = pointsScoreName;
	}
}
