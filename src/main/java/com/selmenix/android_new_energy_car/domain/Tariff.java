/*
 * Holds one tariff entry as plain strings: a time-period type and index with their descriptions,
 * the period's start and end, the electricity and service prices, the unit, and the fee item and
 * billing mode with their descriptions. Each field is private, null until set, and exposed only
 * through a getter/setter pair. toString prints all fifteen fields in one bracketed line for
 * logging or display.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class Tariff implements Serializable {

	/**
	 * Fixed serialization id: Java serialization compares it when an instance is read back, so an
	 * incompatible field change needs a new value.
	 */
	private static final long serialVersionUID = -6772542511414534324L;
	// 时段类型
	private String elecMode;
	//时段类型描述
	private String elecModeName;
	//时段序号
	private String tsCode;
	//时段序号描述
	private String tsCodeName;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	// 电费
	private String chargePrice;
	//服务费
	private String servicePrice;
	// 计量单位
	private String unit;
	// 计量单位描述
	private String unitName;
	
	//费用项目编码
	private String chargeItemCode;
	//费用项目编码描述
	private String itemName;
	//计费规则调整值
	private String scaledRateValue;
	//计费模式编码
	private String billingMode;
	//计费模式编码描述
	private String billingModeName;


	
	
	/**
	 * Accessors only read and write the fields, with no validation or conversion. Prices, times
	 * and the rate adjustment value therefore stay as text, so any arithmetic or time comparison
	 * must parse them first, and null passes through unchanged.
	 */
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
	public String getScaledRateValue() {
		return scaledRateValue;
	}
	public void setScaledRateValue(String scaledRateValue) {
		this.scaledRateValue = scaledRateValue;
	}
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
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getElecMode() {
		return elecMode;
	}
	public void setElecMode(String elecMode) {
		this.elecMode = elecMode;
	}
	public String getElecModeName() {
		return elecModeName;
	}
	public void setElecModeName(String elecModeName) {
		this.elecModeName = elecModeName;
	}
	public String getTsCode() {
		return tsCode;
	}
	public void setTsCode(String tsCode) {
		this.tsCode = tsCode;
	}
	public String getTsCodeName() {
		return tsCodeName;
	}
	public void setTsCodeName(String tsCodeName) {
		this.tsCodeName = tsCodeName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getChargePrice() {
		return chargePrice;
	}
	public void setChargePrice(String chargePrice) {
		this.chargePrice = chargePrice;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	@Override
	public String toString() {
		// Builds a fixed-order "Tariff [name=value, ...]" string by concatenation. A field that
		// was never set appears as the text null instead of raising an error, so this can be
		// called on a partly filled instance.
		return "Tariff [elecMode=" + elecMode + ", elecModeName="
				+ elecModeName + ", tsCode=" + tsCode + ", tsCodeName="
				+ tsCodeName + ", startTime=" + startTime + ", endTime="
				+ endTime + ", chargePrice=" + chargePrice + ", servicePrice="
				+ servicePrice + ", unit=" + unit + ", unitName=" + unitName
				+ ", chargeItemCode=" + chargeItemCode + ", itemName="
				+ itemName + ", scaledRateValue=" + scaledRateValue
				+ ", billingMode=" + billingMode + ", billingModeName="
				+ billingModeName + "]";
	}

	
}
