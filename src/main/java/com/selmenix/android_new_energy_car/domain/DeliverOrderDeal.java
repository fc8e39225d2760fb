/*
 * Plain holder of one tracking step, with three String fields and no superclass, so it carries no
 * reply status of its own. dealTime is kept as text and is never parsed here.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One step in the tracking of a delivery order: what was done, when and by whom.
 */
public class DeliverOrderDeal {

	private String custName;
	private String dealTime;
	private String dealType;

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}
}
