/*
 * Plain holder for one charge item of a car's price list; the billing mode comes as both a code
 * and a display name, and the rate as scaled text with its unit.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One price item of a car: billing mode, charge item, rate and unit.
 */
public class Tariff2 {

	private String billingMode;
	private String billingModeName;
	private String chargeItemCode;
	/**
	 * scaledRateValue is text, so any arithmetic needs parsing first, and the scaling is not
	 * undone here.
	 */
	private String scaledRateValue;
	private String unitName;

	public String getBillingMode() {
		return billingMode;
	}

	public void setBillingMode(String billingMode) {
		this.billingMode = billingMode;
	}

	public String getBillingModeName() {
		return billingModeName;
	}

	public void setBillingModeName(String billingModeName) {
		this.billingModeName = billingModeName;
	}

	public String getChargeItemCode() {
		return chargeItemCode;
	}

	public void setChargeItemCode(String chargeItemCode) {
		this.chargeItemCode = chargeItemCode;
	}

	public String getScaledRateValue() {
		return scaledRateValue;
	}

	public void setScaledRateValue(String scaledRateValue) {
		this.scaledRateValue = scaledRateValue;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
