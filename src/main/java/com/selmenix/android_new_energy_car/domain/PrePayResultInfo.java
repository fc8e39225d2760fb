/*
 * Reply holder whose amounts are text, so prepayTBal and earnestBal need parsing before they are
 * summed or compared. The two charge lists are stored and returned as the same references and are
 * null until set.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

/**
 * Prepayment of a rental order: the amount to prepay, the deposit and the charge lists it is made
 * of.
 */
public class PrePayResultInfo extends ResultInfo {

	/**
	 * earnestBal is held apart from prepayTBal, and this class never adds one to the other.
	 */
	private String earnestBal;
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	private String prepayTBal;

	public String getEarnestBal() {
		return earnestBal;
	}

	public void setEarnestBal(String earnestBal) {
		this.earnestBal = earnestBal;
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
}
