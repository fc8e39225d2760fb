/*
 * Gson TypeToken for ParaValueByCode, giving QryService$26.JsonToBean the class to parse into.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.ParaValueByCode;

class QryService$26$1 extends TypeToken<ParaValueByCode> {
	final QryService$26 outer;

	QryService$26$1(QryService$26 outer) {
		this.outer = outer;
	}
}
