/*
 * Holds the screen width and height in two static fields, set by init.
 */
package com.selmenix.android_new_energy_car.util;

/**
 * The screen size in pixels, recorded once by MainActivity from its display metrics.
 */
public class DisplayUtil {

	/**
	 * Both stay 0 until init runs.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static void init(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}
}
