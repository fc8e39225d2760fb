/*
 * Request and reply share one object: shift, line, time, ticket count, ticket type and couponList
 * go out, and prepayTBal comes back beside the ResultInfo status. All numbers are held as text.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Prepayment query of a bus ticket order: shift, line, time, number and type of tickets and the
 * coupons to use; the reply carries the amount to pay.
 */
public class QryBusPrepayAmt extends ResultInfo {

	/**
	 * buyNum is a string, so a count such as "3" must be parsed, and nothing here checks that it
	 * is positive.
	 */
	private String buyNum;
	/**
	 * couponList is stored and returned as the same reference and stays null until set.
	 */
	private List<Coupon> couponList;
	private String lineNo;
	private String marchId;
	private String marchTime;
	private String prepayTBal;
	private String ticketType;

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getMarchId() {
		return marchId;
	}

	public void setMarchId(String marchId) {
		this.marchId = marchId;
	}

	public String getMarchTime() {
		return marchTime;
	}

	public void setMarchTime(String marchTime) {
		this.marchTime = marchTime;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
}
