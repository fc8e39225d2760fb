/*
 * Holds one pricing amount as a primitive double, which reads 0.0 until set and so cannot mark a
 * missing value.
 */
package com.selmenix.android_new_energy_car.domain;

public class Charging {

	private double pricingAmt;

	public double getPricingAmt() {
		return pricingAmt;
	}

	public void setPricingAmt(double pricingAmt) {
		this.pricingAmt = pricingAmt;
	}
}
