package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;

// Carries the generic response type for Gson deserialization.
class QryService$18$1 extends TypeToken<QueryDeliverOrderDeal> {
    /**
     * Holds the service that created this token.
     */
    final QryService$18 service;

    QryService$18$1(QryService$18 service) {
        this.service = service;
    }
}
