/*
 * Lets the grid grow to the height of all its rows, so an enclosing ScrollView does all the
 * scrolling.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it is measured as tall as all its rows, so it never scrolls by
 * itself and the ScrollView around it scrolls the whole page.
 */
public class GridViewForSV extends GridView {

	public GridViewForSV(Context context) {
		super(context);
	}

	public GridViewForSV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForSV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can hold (its top two bits carry the mode)
		// lets the grid measure as tall as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
