/*
 * A bank's display name and code, fixed at construction.
 */
package com.selmenix.android_new_energy_car.domain;

public class Bank {

	private String bankCode;
	private String bankName;

	/**
	 * Takes the name first and the code second, the reverse of the field order.
	 */
	public Bank(String bankName, String bankCode) {
		this.bankName = bankName;
		this.bankCode = bankCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}
}
