/*
 * Gson type token whose getType() yields AcctBalance for parsing balance replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.AcctBalance;

class AcctBalanceTypeToken extends TypeToken<AcctBalance> {
	
}
