/*
 * Holds a fee type's code, display name and price as three mutable Strings, the same three values
 * ChargeDet takes in its constructor; it declares no toString and is not Serializable.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 费用
 */
public class ChargeItem {

	/**
	 * 费用类型编码
	 */
	private String chargeItemCode;

	/**
	 * 费用类型名称
	 */
	private String itemName;

	/**
	 * 定价
	 */
	private String pricingAmt;

	public String getChargeItemCode() {
		return chargeItemCode;
	}

	public void setChargeItemCode(String chargeItemCode) {
		this.chargeItemCode = chargeItemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getPricingAmt() {
		return pricingAmt;
	}

	public void setPricingAmt(String pricingAmt) {
		this.pricingAmt = pricingAmt;
	}

	
}
