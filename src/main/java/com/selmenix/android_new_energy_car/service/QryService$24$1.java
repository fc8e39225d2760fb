/*
 * Gson TypeToken for CardMaint; getType() on it gives QryService$24.JsonToBean its parsing target.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.CardMaint;

class QryService$24$1 extends TypeToken<CardMaint> {
	final QryService$24 outer;

	QryService$24$1(QryService$24 outer) {
		this.outer = outer;
	}
}
