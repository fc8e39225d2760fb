/*
 * Holds a prepayment quote for a colony charge. It has the same fields as ChargingPrepayAmt plus
 * colonyType. The caller sets mode, tariff, planChargingPara, colonyType, city and county, and
 * reads back the planned quantity, the prepaid balance and two price lists.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.List;

public class ColonyChargePrepayAmt extends ResultInfo {

	private String planChargingPq;
	/**
	 * The prepaid balance is text; callers parse it and must handle null when nothing was filled
	 * in.
	 */
	private String prepayTBal;
	/**
	 * Both lists are returned as the stored objects, not copies, and are null until filled, so
	 * changes made through a returned list show up in this object.
	 */
	private List<ChargeDet> prcChargeDetList;
	private List<Charging> prcChargeList;
	private String elecMode;
	private String tariffType;
	private String planChargingPara;
	private String colonyType;
	private String city;
	private String county;

	public String getPlanChargingPq() {
		return planChargingPq;
	}

	public String getPrepayTBal() {
		return prepayTBal;
	}

	public List<ChargeDet> getPrcChargeDetList() {
		return prcChargeDetList;
	}

	public List<Charging> getPrcChargeList() {
		return prcChargeList;
	}

	public String getElecMode() {
		return elecMode;
	}

	public void setElecMode(String elecMode) {
		this.elecMode = elecMode;
	}

	public String getTariffType() {
		return tariffType;
	}

	public void setTariffType(String tariffType) {
		this.tariffType = tariffType;
	}

	public String getPlanChargingPara() {
		return planChargingPara;
	}

	public void setPlanChargingPara(String planChargingPara) {
		this.planChargingPara = planChargingPara;
	}

	public String getColonyType() {
		return colonyType;
	}

	public void setColonyType(String colonyType) {
		this.colonyType = colonyType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
