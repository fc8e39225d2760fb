/*
 * Declares one no-argument callback that implementers run on a click.
 */
package com.selmenix.android_new_energy_car.interfaceclass;

public interface OnClickCalendarDateListener {

	public void onClick();
	
}
