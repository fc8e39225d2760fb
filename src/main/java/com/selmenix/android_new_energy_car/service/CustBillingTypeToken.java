/*
 * Gson type token whose getType() yields CustBilling for parsing bill replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.CustBilling;

class CustBillingTypeToken extends TypeToken<CustBilling> {
	
}
