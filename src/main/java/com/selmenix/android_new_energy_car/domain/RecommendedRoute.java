package com.selmenix.android_new_energy_car.domain;

/**
 * 推荐路线
 */

public class RecommendedRoute {
}
