/*
 * Gson TypeToken for DeliverAddressMaint, used by QryService$23.JsonToBean to tell the parser
 * which class to build.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;

class QryService$23$1 extends TypeToken<DeliverAddressMaint> {
	final QryService$23 outer;

	QryService$23$1(QryService$23 outer) {
		this.outer = outer;
	}
}
