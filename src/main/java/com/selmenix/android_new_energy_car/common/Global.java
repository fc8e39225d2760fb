/*
 * Holds static file-name checks; the one here tests for a picture extension.
 */
package com.selmenix.android_new_energy_car.common;

import java.util.Locale;

/**
 * App-wide checks on files the user picks.
 */
public class Global {

	private static final String[] IMAGE_EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	/**
	 * Whether a file name ends in a picture extension, in any letter case.
	 */
	public static boolean isImageFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		// Locale.US keeps the case rules fixed, so "PHOTO.JPG" matches ".jpg" whatever the device
		// language.
		String name = fileName.toLowerCase(Locale.US);
		for (String extension : IMAGE_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
