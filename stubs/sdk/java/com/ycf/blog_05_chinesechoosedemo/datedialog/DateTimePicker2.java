/*
 * Stand-in for DateTimePicker2 (com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker2): a
 * date and time picker with wheels for year, month, day, hour and minute; the listener gets the
 * date the user turned to, with the month counted from 0 like Calendar.MONTH.
 */
package com.ycf.blog_05_chinesechoosedemo.datedialog;

import android.content.Context;
import android.util.AttributeSet;

public class DateTimePicker2 extends DateFieldsPicker {

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker2 view, int year, int month, int day, int hour,
				int minute);
	}

	private OnDateTimeChangedListener mListener;

	public DateTimePicker2(Context context) {
		this(context, null);
	}

	public DateTimePicker2(Context context, AttributeSet attrs) {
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
