/*
 * Two independent static checks: one matches a tag or alias against the allowed characters, the
 * other asks the system for the active network.
 */
package com.selmenix.android_new_energy_car.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Checks used when setting the push alias.
 */
public class ExampleUtil {

	/**
	 * The characters the push service takes in a tag or alias: letters, digits, Chinese
	 * characters and _!@#$&*+=.|
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * The pattern needs at least one character, so "" and any text with a space fail; null is
	 * refused before matching.
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
