/*
 * An empty type with no fields or methods; an instance carries no data.
 */
package com.selmenix.android_new_energy_car.domain;

public class AutoCarPriceRecordInfo {
}
