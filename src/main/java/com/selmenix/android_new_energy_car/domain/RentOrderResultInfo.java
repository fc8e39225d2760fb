package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of the rental order list query.
 */
public class RentOrderResultInfo extends ResultInfo {

}
