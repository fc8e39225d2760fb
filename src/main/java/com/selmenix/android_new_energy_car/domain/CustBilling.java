/*
 * Holds a customer billing summary: a protection score and its code, carbon totals and a gasoline
 * amount, settled balances and order amounts split by rent, charge and colony, plus totals. The
 * caller sets billDate and mobile; everything else is read-only text.
 */
package com.selmenix.android_new_energy_car.domain;

public class CustBilling extends ResultInfo {

	private String protectionScore;
	/**
	 * carbonTotal and the three per-type carbon totals are separate text values; nothing here
	 * checks that they agree.
	 */
	private String carbonTotal;
	private String gasolineAmount;
	private String rentCarbonTotal;
	private String chargeCarbonTotal;
	private String colonyCarbonTotal;
	private String protectionScoreCode;
	/**
	 * The settled balances and order amounts are text, so sums need parsing that fails on null or
	 * non-numeric values.
	 */
	private String rentSettleBal;
	private String chargeSettleBal;
	private String colonySettleBal;
	private String rentOrderAmount;
	private String chargeOrderAmount;
	private String colonyOrderAmount;
	private String billDate;
	/**
	 * The getters gettOrderAmount and gettSettleBal keep the lower-case t, so callers must use
	 * these exact names.
	 */
	private String tOrderAmount;
	private String tSettleBal;
	private String mobile;

	public String getProtectionScore() {
		return protectionScore;
	}

	public String getCarbonTotal() {
		return carbonTotal;
	}

	public String getGasolineAmount() {
		return gasolineAmount;
	}

	public String getRentCarbonTotal() {
		return rentCarbonTotal;
	}

	public String getChargeCarbonTotal() {
		return chargeCarbonTotal;
	}

	public String getColonyCarbonTotal() {
		return colonyCarbonTotal;
	}

	public String getProtectionScoreCode() {
		return protectionScoreCode;
	}

	public String getRentSettleBal() {
		return rentSettleBal;
	}

	public String getChargeSettleBal() {
		return chargeSettleBal;
	}

	public String getColonySettleBal() {
		return colonySettleBal;
	}

	public String getRentOrderAmount() {
		return rentOrderAmount;
	}

	public String getChargeOrderAmount() {
		return chargeOrderAmount;
	}

	public String getColonyOrderAmount() {
		return colonyOrderAmount;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String gettOrderAmount() {
		return tOrderAmount;
	}

	public String gettSettleBal() {
		return tSettleBal;
	}

	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
