/*
 * Stand-in for MPAndroidChart's PercentFormatter
 * (com.github.mikephil.charting.utils.PercentFormatter): writes a value as a percentage with one
 * decimal.
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter {
	/**
	 * There is no thousands grouping here, unlike the library's pattern.
	 */
	private final DecimalFormat format = new DecimalFormat("0.0");

	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
