/*
 * Gson type token whose getType() yields QryBusPrepayAmt for parsing prepayment replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;

class BusPrepayAmtTypeToken extends TypeToken<QryBusPrepayAmt> {
	
}
