package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.GetCharterOrderDet;

// Carries the generic response type for Gson deserialization.
class QryService$2$1 extends TypeToken<GetCharterOrderDet> {
    /**
     * Holds the service that created this token.
     */
    final QryService$2 service;

    QryService$2$1(QryService$2 service) {
        this.service = service;
    }
}
