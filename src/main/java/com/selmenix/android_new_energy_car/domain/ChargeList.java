/*
 * Describes one pricing entry: its price record id, a lease-term description, a billing
 * description and the price.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 收费列表
 */
public class ChargeList {

	/**
	 * 价格制订记录ID
	 */
	private String prcId;
	
	/**
	 * 整租包期描述
	 */
	private String lease;
	
	/**
	 * 收费描述
	 */
	private String billingType;
	
	/**
	 * 定价
	 */
	private Double pricingAmt;
	
	public String getPrcId() {
		return prcId;
	}
	public void setPrcId(String prcId) {
		this.prcId = prcId;
	}
	public String getLease() {
		return lease;
	}
	public void setLease(String lease) {
		this.lease = lease;
	}
	public String getBillingType() {
		return billingType;
	}
	public void setBillingType(String billingType) {
		this.billingType = billingType;
	}
	/**
	 * The price is a boxed Double, unlike the String prices in the other classes here, so it may
	 * be null, and unboxing a null into a double throws NullPointerException.
	 */
	public Double getPricingAmt() {
		return pricingAmt;
	}
	public void setPricingAmt(Double pricingAmt) {
		this.pricingAmt = pricingAmt;
	}
	@Override
	public String toString() {
		return "ChargeList [lease=" + lease + ", billingType=" + billingType
				+ ", pricingAmt=" + pricingAmt + "]";
	}
	
}
