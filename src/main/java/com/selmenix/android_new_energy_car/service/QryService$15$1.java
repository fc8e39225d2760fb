package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;

// Carries the generic response type for Gson deserialization.
class QryService$15$1 extends TypeToken<BusLineMarchQry> {
    /**
     * Holds the service that created this token.
     */
    final QryService$15 service;

    QryService$15$1(QryService$15 service) {
        this.service = service;
    }
}
