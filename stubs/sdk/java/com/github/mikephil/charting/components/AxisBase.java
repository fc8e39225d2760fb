/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components.AxisBase): how
 * an axis's labels, line and grid lines are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {
	private Typeface typeface;
	private boolean drawAxisLine = true;
	private boolean drawGridLines = true;
	private float gridLineWidth = 1f;

	public void setTypeface(Typeface tf) {
		typeface = tf;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	/** Width of the grid lines, in dp. */
	public void setGridLineWidth(float width) {
		gridLineWidth = width;
	}

	public float getGridLineWidth() {
		return gridLineWidth;
	}
}
