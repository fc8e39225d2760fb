/*
 * Gson TypeToken for NewOpenInfo; it keeps a reference to the QryService$29 passed to its
 * constructor.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.NewOpenInfo;

class QryService$29$1 extends TypeToken<NewOpenInfo> {
	final QryService$29 outer;

	QryService$29$1(QryService$29 outer) {
		this.outer = outer;
	}
}
