/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data.PieData): a pie's
 * slice labels and its one data set.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, listOf(dataSet));
	}

	private static List<PieDataSet> listOf(PieDataSet dataSet) {
		List<PieDataSet> sets = new ArrayList<PieDataSet>();
		if (dataSet != null) {
			sets.add(dataSet);
		}
		return sets;
	}

	/** The pie's data set, or null. */
	public PieDataSet getDataSet() {
		return getDataSets().isEmpty() ? null : getDataSets().get(0);
	}
}
