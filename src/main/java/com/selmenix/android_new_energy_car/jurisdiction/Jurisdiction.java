/*
 * Holds static mutable boolean switches, each true at start, shared process-wide by any reader.
 */
package com.selmenix.android_new_energy_car.jurisdiction;

/**
 * 权限管理类
 */
public class Jurisdiction {

	public static boolean isAbleRentCar = true;

	public static boolean isAbleLogistics = true;

	/**
	 * 充电最低限制金额
	 */
	public static boolean isLimitMinChargeAmount = true;

	/**
	 * 圈存最低限制金额
	 */
	public static boolean isLimitMinColonyAmount = true;
}
