/*
 * Lifts the height limit a ScrollView gives its child, so the list lays out every row at once and
 * has nothing left to scroll itself.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView: it is measured as tall as all its rows, so it never scrolls by
 * itself and the ScrollView around it scrolls the whole page.
 */
public class ListViewForSV extends ListView {

	public ListViewForSV(Context context) {
		super(context);
	}

	public ListViewForSV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForSV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can carry, in AT_MOST mode: as tall as the rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; only the height constraint is lifted.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
