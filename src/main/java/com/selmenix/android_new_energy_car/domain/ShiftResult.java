/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.selmenix.android_new_energy_car.domain;

public class ShiftResult {
}
