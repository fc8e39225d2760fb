/*
 * Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting.data.DataSet): labelled
 * entries and the colours they are drawn in.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
	/** Colour of a data set given none. */
	private static final int DEFAULT_COLOR = 0xFF8CCEF0;

	private final List<T> entries;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<T> entries, String label) {
		this.entries = entries == null ? new ArrayList<T>() : entries;
		this.label = label;
		colors.add(DEFAULT_COLOR);
	}

	public List<T> getYVals() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colour of the entry at the given position; the colours repeat. */
	public int getColor(int index) {
		if (colors == null || colors.isEmpty()) {
			return DEFAULT_COLOR;
		}
		return colors.get(index % colors.size());
	}

	/** Sum of the entries' values. */
	public float getYValueSum() {
		float sum = 0f;
		for (T e : entries) {
			sum += e.getVal();
		}
		return sum;
	}
}
