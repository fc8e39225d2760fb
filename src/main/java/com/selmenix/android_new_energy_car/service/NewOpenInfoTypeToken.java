/*
 * Gson type token whose getType() yields NewOpenInfo for parsing new-open info replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.NewOpenInfo;

class NewOpenInfoTypeToken extends TypeToken<NewOpenInfo> {
	
}
