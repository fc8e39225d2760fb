/*
 * A Serializable value with public fields and no accessors, so it can ride in an Intent extra and
 * be read directly; every value, the times included, is text.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * One time band of a charging price: start and end, electricity rate (df) and service fee (fwf)
 * with their units.
 */
public class TimeListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dfScaledRateValue;
	public String dfUnitName;
	public String endTime;
	public String fwfScaledRateValue;
	public String fwfUnitName;
	public String startTime;
}
