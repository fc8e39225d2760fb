/*
 * Gson TypeToken for QryDeliverOrderDet; getType() on an instance yields that class as the target
 * type for parsing.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;

class QryService$21$1 extends TypeToken<QryDeliverOrderDet> {
	final QryService$21 outer;

	QryService$21$1(QryService$21 outer) {
		this.outer = outer;
	}
}
