/*
 * Gson TypeToken subclass whose getType yields QryBusOrderAvailCoupon, which QryService$7 passes
 * to GsonUtils when parsing replies.
 */
package com.selmenix.android_new_energy_car.service;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.domain.QryBusOrderAvailCoupon;

class QryService$7$1 extends TypeToken<QryBusOrderAvailCoupon> {
    final QryService$7 owner;

    QryService$7$1(QryService$7 owner) {
        this.owner = owner;
    }
}
