/*
 * Pairs a name with an amount given as text; the constructor sets both once, with no checks, and
 * accepts null.
 */
package com.selmenix.android_new_energy_car.domain;

public class ChargeOrderInfoMX {

	private String name;
	private String amt;

	public ChargeOrderInfoMX(String name, String amt) {
		this.name = name;
		this.amt = amt;
	}
}
