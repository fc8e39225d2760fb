/*
 * Stand-in for com.su.wheelview.WheelMain: year, month and day wheels put into the given view
 * (a ViewGroup), in a row; size is the wheels' text size in pixels (0 leaves the default).
 */
package com.su.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Builds three NumberPicker wheels and, when the view is a ViewGroup, adds them to it as one row.
 * A change of year or month resets the day wheel's maximum to that month's length, and
 * initDateTimePicker sets the ranges and values.
 */
public class WheelMain {
	private static final int MIN_YEAR = 1970;
	private static final int MAX_YEAR = 2100;

	public int size;

	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;

	public WheelMain(View view) {
		year = new NumberPicker(view.getContext());
		month = new NumberPicker(view.getContext());
		day = new NumberPicker(view.getContext());
		if (view instanceof ViewGroup) {
			LinearLayout row = new LinearLayout(view.getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (NumberPicker wheel : new NumberPicker[] { year, month, day }) {
				row.addView(wheel, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		NumberPicker.OnValueChangeListener keepDayInMonth = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(keepDayInMonth);
		month.setOnValueChangedListener(keepDayInMonth);
	}

	/** Shows the given date; month counted from 0 like Calendar.MONTH. */
	public void initDateTimePicker(int year, int month, int day) {
		this.year.setMinValue(Math.min(MIN_YEAR, year));
		this.year.setMaxValue(Math.max(MAX_YEAR, year));
		this.year.setValue(year);
		this.month.setMinValue(1);
		this.month.setMaxValue(12);
		this.month.setValue(month + 1);
		this.day.setMinValue(1);
		updateDays();
		this.day.setValue(day);
		if (size > 0) {
			for (NumberPicker wheel : new NumberPicker[] { this.year, this.month, this.day }) {
				wheel.setTextSize(size);
			}
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
