package com.selmenix.android_new_energy_car.service;

/**
 * Wrapper over the app's SharedPreferences. JdaApplication only declares a field of this type;
 * no code calls a member of it, so it holds none.
 */
public class SharePreferenceService {
}
