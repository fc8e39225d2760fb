/*
 * Describes one fee line: its id, the fare and price record it belongs to, how the amount was
 * calculated, the amount, and two flags for whether the line starts selected and whether that
 * selection may be changed. The only constructor sets the type code, name and pricing. Every other
 * field starts null and is filled through the setters, and all values are Strings.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * 费用项
 */
public class ChargeDet implements Serializable {

	/**
	 * Fixed serialization identifier; keep it unchanged so that previously serialized fee lines
	 * still deserialize.
	 */
	private static final long serialVersionUID = 114404211625701278L;

	/**
	 * 费用项id
	 */
	private String chargeDetId;

	/**
	 * 资费id
	 */
	private String tariffId;

	/**
	 * 费用计算过程
	 */
	private String calcProcess;

	/**
	 * 金额
	 */
	private String amount;

	/**
	 * 价格制订记录ID
	 */
	private String prcId;

	/**
	 * 费用说明
	 */
	private String chargeDesc;

	/**
	 * 勾选标志：默认状态是否被勾选
	 */
	private String chosenFlag;

	/**
	 * 是否能够修改勾选状态
	 */
	private String needFlag;

	/**
	 * 费用项说明
	 */
	private String itemDesc;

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

	public String getChargeDetId() {
		return chargeDetId;
	}

	public void setChargeDetId(String chargeDetId) {
		this.chargeDetId = chargeDetId;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public String getCalcProcess() {
		return calcProcess;
	}

	public void setCalcProcess(String calcProcess) {
		this.calcProcess = calcProcess;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrcId() {
		return prcId;
	}

	public void setPrcId(String prcId) {
		this.prcId = prcId;
	}

	public String getChargeDesc() {
		return chargeDesc;
	}

	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}

	/**
	 * The flag is a String whose values are not interpreted anywhere in this class, so callers
	 * comparing it must match the exact text they receive.
	 */
	public String getChosenFlag() {
		return chosenFlag;
	}

	public void setChosenFlag(String chosenFlag) {
		this.chosenFlag = chosenFlag;
	}

	public String getNeedFlag() {
		return needFlag;
	}

	public void setNeedFlag(String needFlag) {
		this.needFlag = needFlag;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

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

	@Override
	public String toString() {
		// Prints the three constructor fields first and then the rest, with null fields shown as
		// "null".
		return "ChargeDet [chargeItemCode=" + chargeItemCode + ", itemName="
				+ itemName + ", pricingAmt=" + pricingAmt + ", needFlag="
				+ needFlag + ", itemDesc=" + itemDesc + ", chosenFlag="
				+ chosenFlag + ", chargeDetId=" + chargeDetId + ", tariffId="
				+ tariffId + ", calcProcess=" + calcProcess + ", amount="
				+ amount + ", prcId=" + prcId + ", chargeDesc=" + chargeDesc
				+ "]";
	}

	/**
	 * Because this constructor is declared, Java generates no no-arg constructor, so every
	 * instance must be created with these three values, and code that instantiates classes through
	 * a no-arg constructor cannot create one.
	 */
	public ChargeDet(String chargeItemCode, String itemName, String pricingAmt) {
		super();
		this.chargeItemCode = chargeItemCode;
		this.itemName = itemName;
		this.pricingAmt = pricingAmt;
	}

}
