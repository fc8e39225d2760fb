/*
 * Gson TypeToken for QryChargeCardInfo, letting QryService$25.JsonToBean parse the reply into that
 * class.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryChargeCardInfo;

class QryService$25$1 extends TypeToken<QryChargeCardInfo> {
	final QryService$25 outer;

	QryService$25$1(QryService$25 outer) {
		this.outer = outer;
	}
}
