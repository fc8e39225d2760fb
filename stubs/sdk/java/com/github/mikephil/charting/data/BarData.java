/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data.BarData): bar labels
 * and the bar data sets.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
