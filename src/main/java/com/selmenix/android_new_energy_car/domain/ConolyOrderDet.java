/*
 * Holds the details of one colony order: status codes with names for payment and the colony,
 * position and address, plate, tariff, begin and end times, amounts and quantities, and two price
 * lists. Only the order number has a setter; every other value is read-only and is null unless
 * filled from outside.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ConolyOrderDet extends ResultInfo {

	private String appNo;
	private String payStatus;
	private String payStatusName;
	private String colonyStatus;
	private String colonyStatusName;
	/**
	 * These are boxed Doubles, so a missing position is null, and unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double rtLat;
	private Double rtLon;
	private String colonyAddr;
	private String licenseNo;
	private String tariffType;
	private String colonyBgnTime;
	private String colonyEndTime;
	/**
	 * chargingAmt and orderAmt are separate text values, and nothing here relates them.
	 */
	private String chargingAmt;
	private String orderAmt;
	private String chargingPq;
	private String planChargingPq;
	/**
	 * Both lists are returned as stored, without copies, and may be null.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;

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

	public String getColonyStatus() {
		return colonyStatus;
	}

	public String getColonyStatusName() {
		return colonyStatusName;
	}

	public Double getRtLat() {
		return rtLat;
	}

	public Double getRtLon() {
		return rtLon;
	}

	public String getColonyAddr() {
		return colonyAddr;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getTariffType() {
		return tariffType;
	}

	public String getColonyBgnTime() {
		return colonyBgnTime;
	}

	public String getColonyEndTime() {
		return colonyEndTime;
	}

	public String getChargingAmt() {
		return chargingAmt;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getChargingPq() {
		return chargingPq;
	}

	public String getPlanChargingPq() {
		return planChargingPq;
	}

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}

	public List<Charging> getPrcChargeList() {
		return prcChargeList;
	}
}
