package com.selmenix.android_new_energy_car.domain;

/**
 * Reply of an SMS code request.
 */
public class IdentifyCodeInfo extends ResultInfo {

}
