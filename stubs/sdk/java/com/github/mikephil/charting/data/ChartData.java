/*
 * Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data.ChartData): the x
 * value labels, the data sets, and how the values are written on the chart.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
	private final List<String> xVals;
	private final List<T> dataSets;
	private PercentFormatter valueFormatter;
	private float valueTextSize = 13f;
	private int valueTextColor = Color.BLACK;
	private Typeface valueTypeface;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The value as written on the chart. */
	public String formatValue(float value) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(value);
		}
		// With no formatter set, a value with no fraction is written whole and any other value in
		// full, so 3.0 gives "3" and 2.5 gives "2.5". The library instead uses a default formatter
		// with a fixed number of decimals.
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** Size of the values' text, in dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTypeface(Typeface tf) {
		valueTypeface = tf;
	}

	public Typeface getValueTypeface() {
		return valueTypeface;
	}
}
