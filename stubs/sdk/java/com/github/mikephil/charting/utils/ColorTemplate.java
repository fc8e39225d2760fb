/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils.ColorTemplate):
 * ready-made lists of data set colours.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * The colour lists hold colours of their own, not the library's values under the same names.
 */
public class ColorTemplate {
	/** Soft yellow, green, blue, orange and pink. */
	public static final int[] VORDIPLOM_COLORS = {
			Color.rgb(250, 220, 120), Color.rgb(180, 225, 140), Color.rgb(140, 200, 235),
			Color.rgb(245, 170, 110), Color.rgb(240, 150, 180) };
	/** Pale red, blue, green, violet and sand. */
	public static final int[] PASTEL_COLORS = {
			Color.rgb(225, 130, 130), Color.rgb(130, 160, 215), Color.rgb(140, 200, 160),
			Color.rgb(180, 150, 210), Color.rgb(210, 190, 140) };
	/** Strong red, orange, yellow, green and blue. */
	public static final int[] COLORFUL_COLORS = {
			Color.rgb(210, 50, 60), Color.rgb(240, 130, 30), Color.rgb(245, 200, 40),
			Color.rgb(60, 170, 80), Color.rgb(40, 120, 200) };

	/** Android's holo blue. */
	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
