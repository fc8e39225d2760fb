package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;

// Carries the generic response type for Gson deserialization.
class QryService$16$1 extends TypeToken<BusLineDetailQry> {
    /**
     * Holds the service that created this token.
     */
    final QryService$16 service;

    QryService$16$1(QryService$16 service) {
        this.service = service;
    }
}
