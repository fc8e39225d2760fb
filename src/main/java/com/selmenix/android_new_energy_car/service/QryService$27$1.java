/*
 * Gson TypeToken for APPVersion, supplying QryService$27.JsonToBean with the class it parses the
 * reply into.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.APPVersion;

class QryService$27$1 extends TypeToken<APPVersion> {
	final QryService$27 outer;

	QryService$27$1(QryService$27 outer) {
		this.outer = outer;
	}
}
