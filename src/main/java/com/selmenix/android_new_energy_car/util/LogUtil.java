/*
 * Writes error-level log lines under one fixed tag.
 */
package com.selmenix.android_new_energy_car.util;

import android.util.Log;

/**
 * Debug log of the app's own requests and replies, all under one tag.
 */
public class LogUtil {

	/**
	 * A log filter on this one tag shows every line written from here.
	 */
	private static final String TAG = "energycar";

	public static void e(String msg) {
		// android.util.Log refuses a null message, so null is logged as the text "null".
		Log.e(TAG, String.valueOf(msg));
	}
}
