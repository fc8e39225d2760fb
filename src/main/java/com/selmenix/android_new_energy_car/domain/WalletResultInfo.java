/*
 * Parsed wallet reply: free and frozen balances, total balance tBalance, points, coupon count and
 * rental certification status, all kept as strings, so any sums need parsing first.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * The user's wallet: balances, points, coupons and certification status.
 */
public class WalletResultInfo extends ResultInfo {

	private String couponNum;
	private String freeBal;
	private String frozenBal;
	private String mobile;
	private String points;
	/**
	 * rentCertStatus arrives as text and is not mapped to constants here.
	 */
	private String rentCertStatus;
	/**
	 * The field name tBalance yields the accessor pair gettBalance and settBalance, and renaming
	 * the field changes the JSON key it maps to.
	 */
	private String tBalance;

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public String getFreeBal() {
		return freeBal;
	}

	public void setFreeBal(String freeBal) {
		this.freeBal = freeBal;
	}

	public String getFrozenBal() {
		return frozenBal;
	}

	public void setFrozenBal(String frozenBal) {
		this.frozenBal = frozenBal;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getRentCertStatus() {
		return rentCertStatus;
	}

	public void setRentCertStatus(String rentCertStatus) {
		this.rentCertStatus = rentCertStatus;
	}

	public String gettBalance() {
		return tBalance;
	}

	public void settBalance(String tBalance) {
		this.tBalance = tBalance;
	}
}
