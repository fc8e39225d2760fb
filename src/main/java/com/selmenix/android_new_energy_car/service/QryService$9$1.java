/*
 * TypeToken subclass that gives Gson the PassengerMaint type for the JsonToBean parse in
 * QryService$9.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;

class QryService$9$1 extends TypeToken<PassengerMaint> {
    final QryService$9 owner;

    QryService$9$1(QryService$9 owner) {
        this.owner = owner;
    }
}
