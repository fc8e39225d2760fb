package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;

// Carries the generic response type for Gson deserialization.
class QryService$17$1 extends TypeToken<BusLineListSearch> {
    /**
     * Holds the service that created this token.
     */
    final QryService$17 service;

    QryService$17$1(QryService$17 service) {
        this.service = service;
    }
}
