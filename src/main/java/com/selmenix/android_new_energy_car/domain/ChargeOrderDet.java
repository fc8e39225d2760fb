/*
 * Holds the details of one charge order. Payment and charge status each come as a code plus a
 * name, followed by the position and station address, the plate, pile and gun, quantities and
 * amount, and two lists. Only the order number has a setter; every other value is read-only and is
 * null unless filled from outside.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ChargeOrderDet extends ResultInfo {

	private String appNo;
	private String payStatus;
	private String payStatusName;
	private String chargeStatus;
	private String chargeStatusName;
	private String applyTime;
	/**
	 * These are boxed Doubles, so a missing position reads as null, and unboxing it into a double
	 * throws NullPointerException.
	 */
	private Double rtLat;
	private Double rtLon;
	private String stationAddr;
	private String licenseNo;
	private String elecMode;
	private String pileNo;
	private String gunNo;
	/**
	 * Quantities and the amount are text; any sum or comparison needs a parse that fails on null
	 * or non-numeric values.
	 */
	private String chargingPq;
	private String orderAmt;
	private String planChargingPq;
	/**
	 * Both lists are handed out as the stored objects, not copies, and are null when nothing
	 * filled them.
	 */
	private List<Bal> balList;
	private List<ChargeDet> prcChargeDetList;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public String getChargeStatus() {
		return chargeStatus;
	}

	public String getChargeStatusName() {
		return chargeStatusName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public Double getRtLat() {
		return rtLat;
	}

	public Double getRtLon() {
		return rtLon;
	}

	public String getStationAddr() {
		return stationAddr;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getElecMode() {
		return elecMode;
	}

	public String getPileNo() {
		return pileNo;
	}

	public String getGunNo() {
		return gunNo;
	}

	public String getChargingPq() {
		return chargingPq;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getPlanChargingPq() {
		return planChargingPq;
	}

	public List<Bal> getBalList() {
		return balList;
	}

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}
}
