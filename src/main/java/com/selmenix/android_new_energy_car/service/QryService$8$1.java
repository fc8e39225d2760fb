/*
 * TypeToken subclass that gives Gson the QueryPassengerList type for the JsonToBean parse in
 * QryService$8.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QueryPassengerList;

class QryService$8$1 extends TypeToken<QueryPassengerList> {
    final QryService$8 owner;

    QryService$8$1(QryService$8 owner) {
        this.owner = owner;
    }
}
