/*
 * Gson TypeToken for OrderDetailResultInfo, naming the class that QryService$28.JsonToBean parses
 * the reply into.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;

class QryService$28$1 extends TypeToken<OrderDetailResultInfo> {
	final QryService$28 outer;

	QryService$28$1(QryService$28 outer) {
		this.outer = outer;
	}
}
