/*
 * Declares one click callback that receives an int argument named ype.
 */
package com.selmenix.android_new_energy_car.interfaceclass;

public interface OnClickTakingListener {
	
	public void onClick(int ype);
}
