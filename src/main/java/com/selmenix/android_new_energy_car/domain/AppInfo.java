/*
 * Holds one mutable static string, mapUser, which starts empty.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * 共用参数
 * 
 */
public class AppInfo {

	public static String mapUser = "";
}
