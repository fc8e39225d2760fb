/*
 * Gathers the values for a bus ticket order as strings and three lists, on top of whatever
 * ResultInfo holds, with each property read and written through an unchecked getter and setter
 * pair. Numeric-looking values such as the amount, balance and ticket count are stored as strings,
 * so no range or format checks happen here. This class's own fields start as null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class SubmitBusOrder extends ResultInfo {
	private String mobile;
	private String orderType;
	private String orderMode;
	private String lineNo;
	private String upSiteNo;
	private String downSiteNo;
	private String ticketType;
	private String insureFlag;
	private String buyNum;
	/**
	 * The list setters keep the caller's list reference rather than a copy, so later changes to
	 * that list show up in this order and the other way round.
	 */
	private List<PassengerMaint> orderBusPassengerList;
	/**
	 * oldAmt and prepayTBal are held as text exactly as set; nothing in this class derives one
	 * from the other or from the lists.
	 */
	private String oldAmt;
	private String prepayTBal;
	private List<OrderMarch> orderMarchList;
	private List<Coupon> couponList;
	private String appNo;
	private String payStatus;
	private String busStatus;

	public String getOldAmt() {
		return oldAmt;
	}

	public void setOldAmt(String oldAmt) {
		this.oldAmt = oldAmt;
	}

	/**
	 * Returns the stored list itself, which is null until setCouponList is called.
	 */
	public List<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public List<PassengerMaint> getOrderBusPassengerList() {
		return orderBusPassengerList;
	}

	public void setOrderBusPassengerList(
			List<PassengerMaint> orderBusPassengerList) {
		this.orderBusPassengerList = orderBusPassengerList;
	}

	public String getInsureFlag() {
		return insureFlag;
	}

	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getUpSiteNo() {
		return upSiteNo;
	}

	public void setUpSiteNo(String upSiteNo) {
		this.upSiteNo = upSiteNo;
	}

	public String getDownSiteNo() {
		return downSiteNo;
	}

	public void setDownSiteNo(String donwSiteNo) {
		this.downSiteNo = donwSiteNo;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}

	public List<OrderMarch> getOrderMarchList() {
		return orderMarchList;
	}

	public void setOrderMarchList(List<OrderMarch> orderMarchList) {
		this.orderMarchList = orderMarchList;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getBusStatus() {
		return busStatus;
	}

	public void setBusStatus(String busStatus) {
		this.busStatus = busStatus;
	}

}
