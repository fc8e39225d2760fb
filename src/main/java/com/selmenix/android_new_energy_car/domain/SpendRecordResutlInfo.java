package com.selmenix.android_new_energy_car.domain;

/**
 * Spending records of the collection screen.
 */
public class SpendRecordResutlInfo {

}
