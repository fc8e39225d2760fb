package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;

// Carries the generic response type for Gson deserialization.
class QryService$14$1 extends TypeToken<SubmitBusOrder> {
    /**
     * Holds the service that created this token.
     */
    final QryService$14 service;

    QryService$14$1(QryService$14 service) {
        this.service = service;
    }
}
