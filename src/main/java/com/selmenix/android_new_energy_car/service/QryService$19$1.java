package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryCompeteDeliverOrder;

// Carries the generic response type for Gson deserialization.
class QryService$19$1 extends TypeToken<QryCompeteDeliverOrder> {
    /**
     * Holds the service that created this token.
     */
    final QryService$19 service;

    QryService$19$1(QryService$19 service) {
        this.service = service;
    }
}
