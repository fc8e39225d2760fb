/*
 * Serves both as the relet request, keyed by appNo with the new return time in reletPrtrcTime, and
 * as its reply carrying two charge lists and the prepaid balance prepayTBal.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * A rental relet (extension) of an order: the new return time, its charge lists and prepayment.
 */
public class RentRelet extends ResultInfo {

	private String appNo;
	/**
	 * The two lists hold different types, ChargeDet and Charging, and are set independently;
	 * nothing here ties one to the other.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	private String prepayTBal;
	private String reletPrtrcTime;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}

	public void setPrcChargeDetList(List<ChargeDet> prcChargeDetList) {
		this.prcChargeDetList = prcChargeDetList;
	}

	public List<Charging> getPrcChargeList() {
		return prcChargeList;
	}

	public void setPrcChargeList(List<Charging> prcChargeList) {
		this.prcChargeList = prcChargeList;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public void setPrepayTBal(String prepayTBal) {
		this.prepayTBal = prepayTBal;
	}

	public String getReletPrtrcTime() {
		return reletPrtrcTime;
	}

	public void setReletPrtrcTime(String reletPrtrcTime) {
		this.reletPrtrcTime = reletPrtrcTime;
	}
}
