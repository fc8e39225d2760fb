/*
 * Carries a delivery order notice. The caller sets mobile and a position. The order number, sender
 * details, times, addresses, item text, amounts, remark and ordered come back read-only. It
 * extends ResultInfo.
 */
package com.selmenix.android_new_energy_car.domain;

public class CompeteDeliverOrderNotice extends ResultInfo {

	private String mobile;
	/**
	 * The position is kept as text; map use needs a parse that fails on null or non-numeric
	 * values.
	 */
	private String positionLat;
	private String positionLon;
	private String appNo;
	private String deliverName;
	private String deliverTel;
	private String deliverTime;
	private String arriveTime;
	private String deliverAddress;
	private String arriveAddress;
	private String itemInformation;
	/**
	 * Both amounts are text, and this class fixes no currency or scale for them.
	 */
	private String insureAmt;
	private String remark;
	private String orderAmt;
	private String ordered;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPositionLat() {
		return positionLat;
	}

	public void setPositionLat(String positionLat) {
		this.positionLat = positionLat;
	}

	public String getPositionLon() {
		return positionLon;
	}

	public void setPositionLon(String positionLon) {
		this.positionLon = positionLon;
	}

	public String getAppNo() {
		return appNo;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public String getDeliverTel() {
		return deliverTel;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getDeliverAddress() {
		return deliverAddress;
	}

	public String getArriveAddress() {
		return arriveAddress;
	}

	public String getItemInformation() {
		return itemInformation;
	}

	public String getInsureAmt() {
		return insureAmt;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrdered() {
		return ordered;
	}
}
