package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of the nearby search of rental points.
 */
public class DotListResultInfo extends ResultInfo {

}
