/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend): the
 * colour key of a chart, where it sits and how its entries are spaced (sizes in dp).
 */
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendPosition {
		/** A column beside the chart, on its right. */
		RIGHT_OF_CHART,
		/** A row under the chart, from its left. */
		BELOW_CHART_LEFT
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;
	private float yOffset = 5f;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}

	/** Size of the colour square before each label. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	/** Space between entries side by side. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	/** Space between entries one over the other. */
	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}

	/** Space between the legend and the chart's top or bottom edge. */
	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public float getYOffset() {
		return yOffset;
	}
}
