/*
 * A static factory that builds a clickable menu tab TextView in code, with its sizes given in dp
 * and converted to pixels.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes the views the screens build in code.
 */
public class TextViewFoctory {

	/**
	 * One tab of a row of menu tabs (the county tabs over the point lists): white text on the
	 * row's colour, as tall as the row and as wide as its text with some room on each side. The
	 * screen marks the selected tab itself.
	 */
	public static TextView createTxtMenu(Context context) {
		TextView txt = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounded to the nearest: at density 1.5, 14 dp is 21 px and 8 dp
		// is 12 px.
		int horizontal = (int) (14 * density + 0.5f);
		int vertical = (int) (8 * density + 0.5f);
		txt.setPadding(horizontal, vertical, horizontal, vertical);
		txt.setGravity(Gravity.CENTER);
		txt.setSingleLine(true);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txt.setTextColor(Color.WHITE);
		txt.setClickable(true);
		// Takes LinearLayout params, so the tab is meant for a LinearLayout row; its height fills
		// the row.
		txt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return txt;
	}
}
