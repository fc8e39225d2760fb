/*
 * Gson type token whose getType() yields QryAccountCoupon for parsing JSON replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;

class AccountCouponTypeToken extends TypeToken<QryAccountCoupon> {
	
}
