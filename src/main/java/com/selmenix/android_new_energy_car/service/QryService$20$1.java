package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrderNotice;

// Carries the generic response type for Gson deserialization.
class QryService$20$1 extends TypeToken<CompeteDeliverOrderNotice> {
    /**
     * Holds the QryService$20 instance that created this token.
     */
    final QryService$20 service;

    QryService$20$1(QryService$20 service) {
        this.service = service;
    }
}
