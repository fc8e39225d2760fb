/*
 * Stand-in for DateTimePicker4 (com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker4): a
 * date picker with wheels for year, month and day; the listener gets the date the user turned
 * to, with the month counted from 0 like Calendar.MONTH.
 */
package com.ycf.blog_05_chinesechoosedemo.datedialog;

import android.content.Context;
import android.util.AttributeSet;

public class DateTimePicker4 extends DateFieldsPicker {

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker4 view, int year, int month, int day);
	}

	private OnDateTimeChangedListener mListener;

	public DateTimePicker4(Context context) {
		this(context, null);
	}

	public DateTimePicker4(Context context, AttributeSet attrs) {
		super(context, attrs, YEAR | MONTH | DAY);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
		mListener = listener;
	}

	@Override
	void onDateTimeChanged(int year, int month, int day, int hour, int minute) {
		if (mListener != null) {
			mListener.onDateTimeChanged(this, year, month, day);
		}
	}
}
