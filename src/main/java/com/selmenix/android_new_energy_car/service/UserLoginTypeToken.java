/*
 * Gson type token whose getType() yields UserResultInfo for parsing login replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;

class UserLoginTypeToken extends TypeToken<UserResultInfo> {
	
}
