/*
 * Gson type token whose getType() yields QryCharterPrepayAmt for parsing charter prepayment
 * replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryCharterPrepayAmt;

class CharterPrepayAmtTypeToken extends TypeToken<QryCharterPrepayAmt> {
	
}
