/*
 * Stand-in for DateTimePicker (com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker): a
 * date and time picker with wheels for year, month, day, hour and minute; the listener gets the
 * date the user turned to, with the month counted from 0 like Calendar.MONTH.
 */
package com.ycf.blog_05_chinesechoosedemo.datedialog;

import android.content.Context;
import android.util.AttributeSet;

public class DateTimePicker extends DateFieldsPicker {

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour,
				int minute);
	}

	private OnDateTimeChangedListener mListener;

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs, YEAR | MONTH | DAY | HOUR | MINUTE);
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
