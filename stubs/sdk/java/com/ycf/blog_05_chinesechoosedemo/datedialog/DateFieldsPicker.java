/*
 * Part of the stand-ins for the date pickers of com.ycf.blog_05_chinesechoosedemo.datedialog
 * (DateTimePicker .. DateTimePicker4): a row of number wheels for some of year, month, day, hour
 * and minute over one date. setDate moves the wheels and tells no one; a wheel the user turns
 * changes its field (the day is kept within the month) and the whole date is reported, with the
 * month counted from 0 like Calendar.MONTH.
 */
package com.ycf.blog_05_chinesechoosedemo.datedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

abstract class DateFieldsPicker extends LinearLayout {
	static final int YEAR = 1;
	static final int MONTH = 2;
	static final int DAY = 4;
	static final int HOUR = 8;
	static final int MINUTE = 16;

	private static final int MIN_YEAR = 1970;
	private static final int MAX_YEAR = 2100;

	private final Calendar mDate = Calendar.getInstance();
	private final NumberPicker mYear;
	private final NumberPicker mMonth;
	private final NumberPicker mDay;
	private final NumberPicker mHour;
	private final NumberPicker mMinute;

	DateFieldsPicker(Context context, AttributeSet attrs, int fields) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mYear = (fields & YEAR) != 0 ? addWheel(MIN_YEAR, MAX_YEAR, false) : null;
		mMonth = (fields & MONTH) != 0 ? addWheel(1, 12, false) : null;
		mDay = (fields & DAY) != 0 ? addWheel(1, 31, false) : null;
		mHour = (fields & HOUR) != 0 ? addWheel(0, 23, true) : null;
		mMinute = (fields & MINUTE) != 0 ? addWheel(0, 59, true) : null;
		mDate.set(Calendar.SECOND, 0);
		mDate.set(Calendar.MILLISECOND, 0);
		showDate();
	}

	private NumberPicker addWheel(int min, int max, boolean twoDigits) {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		if (twoDigits) {
			wheel.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int value) {
					return String.format(Locale.US, "%02d", value);
				}
			});
		}
		wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onWheelTurned(picker, newVal);
			}
		});
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	private void onWheelTurned(NumberPicker wheel, int value) {
		if (wheel == mYear || wheel == mMonth) {
			int day = mDate.get(Calendar.DAY_OF_MONTH);
			mDate.set(Calendar.DAY_OF_MONTH, 1);
			if (wheel == mYear) {
				mDate.set(Calendar.YEAR, value);
			} else {
				mDate.set(Calendar.MONTH, value - 1);
			}
			mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
		} else if (wheel == mDay) {
			mDate.set(Calendar.DAY_OF_MONTH, value);
		} else if (wheel == mHour) {
			mDate.set(Calendar.HOUR_OF_DAY, value);
		} else if (wheel == mMinute) {
			mDate.set(Calendar.MINUTE, value);
		}
		showDate();
		onDateTimeChanged(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
				mDate.get(Calendar.DAY_OF_MONTH), mDate.get(Calendar.HOUR_OF_DAY),
				mDate.get(Calendar.MINUTE));
	}

	/** Moves the wheels to the date; no listener is told. */
	public void setDate(Date date) {
		mDate.setTime(date);
		mDate.set(Calendar.SECOND, 0);
		mDate.set(Calendar.MILLISECOND, 0);
		showDate();
	}

	private void showDate() {
		if (mYear != null) {
			mYear.setMinValue(Math.min(MIN_YEAR, mDate.get(Calendar.YEAR)));
			mYear.setMaxValue(Math.max(MAX_YEAR, mDate.get(Calendar.YEAR)));
			mYear.setValue(mDate.get(Calendar.YEAR));
		}
		if (mMonth != null) {
			mMonth.setValue(mDate.get(Calendar.MONTH) + 1);
		}
		if (mDay != null) {
			mDay.setMaxValue(mDate.getActualMaximum(Calendar.DAY_OF_MONTH));
			mDay.setValue(mDate.get(Calendar.DAY_OF_MONTH));
		}
		if (mHour != null) {
			mHour.setValue(mDate.get(Calendar.HOUR_OF_DAY));
		}
		if (mMinute != null) {
			mMinute.setValue(mDate.get(Calendar.MINUTE));
		}
	}

	/** Reports the date after the user turned a wheel; month counted from 0. */
	abstract void onDateTimeChanged(int year, int month, int day, int hour, int minute);
}
