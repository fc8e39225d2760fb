/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis): the axis
 * of the x value labels.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		/** Labels on the chart's bottom side; on a horizontal bar chart, its left side. */
		BOTTOM
	}

	/**
	 * Starts at BOTTOM, while the library's XAxis starts at TOP.
	 */
	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
