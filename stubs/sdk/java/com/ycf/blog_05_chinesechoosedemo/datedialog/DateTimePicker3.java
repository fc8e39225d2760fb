/*
 * Stand-in for DateTimePicker3 (com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker3): a
 * month picker with wheels for year and month; the listener gets the date the user turned to,
 * with the month counted from 0 like Calendar.MONTH (day, hour and minute stay those of the date
 * last set, the day kept within the month).
 */
package com.ycf.blog_05_chinesechoosedemo.datedialog;

import android.content.Context;
import android.util.AttributeSet;

public class DateTimePicker3 extends DateFieldsPicker {

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker3 view, int year, int month, int day, int hour,
				int minute);
	}

	private OnDateTimeChangedListener mListener;

	public DateTimePicker3(Context context) {
		this(context, null);
	}

	public DateTimePicker3(Context context, AttributeSet attrs) {
		super(context, attrs, YEAR | MONTH);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
		mListener = listener;
	}

	@Override
	void onDateTimeChanged(int year, int month, int day, int hour, int minute) {
		if (mListener != null) {
			mListener.onDateTimeChanged(this, year, month, day, hour, minute);
		}
	}
}
