/*
 * Gson type token whose getType() yields SubmitCharterOrder for parsing order replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.SubmitCharterOrder;

class SubmitCharterOrderTypeToken extends TypeToken<SubmitCharterOrder> {
	
}
