/*
 * Describes a charge card by its number, a state code and that state's name, all read-only text.
 */
package com.selmenix.android_new_energy_car.domain;

public class ChargeCardInfo {

	private String cardNo;
	private String cardState;
	private String cardStateName;

	public String getCardNo() {
		return cardNo;
	}

	public String getCardState() {
		return cardState;
	}

	public String getCardStateName() {
		return cardStateName;
	}
}
