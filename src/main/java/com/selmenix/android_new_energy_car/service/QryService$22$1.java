/*
 * Gson TypeToken for QueryDeliverAddressList; an instance's getType() gives the parsing target in
 * QryService$22.JsonToBean.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QueryDeliverAddressList;

class QryService$22$1 extends TypeToken<QueryDeliverAddressList> {
	final QryService$22 outer;

	QryService$22$1(QryService$22 outer) {
		this.outer = outer;
	}
}
