/*
 * Gson type token whose getType() yields City for parsing city search replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.City;

class CitySearchTypeToken extends TypeToken<City> {
	
}
