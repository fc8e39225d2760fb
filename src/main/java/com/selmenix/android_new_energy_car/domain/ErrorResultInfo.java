package com.selmenix.android_new_energy_car.domain;

/**
 * Body of a server error (HTTP 5xx); its returnMsg is shown to the user.
 */
public class ErrorResultInfo extends ResultInfo {

}
