/*
 * Builds its children in code: a bar with the previous and next buttons around the month title, a
 * row of weekday names, and a GridViewForSV fed by a BuyTicketCalendarGridViewAdapter. The run
 * days and picked days are kept here as sorted "yyyyMMdd" keys, along with the first day of the
 * month shown. showMonth refills the cells list the adapter shares. Every change ends in refresh,
 * which copies both day sets into the adapter and redraws. A tap goes through clickDay, which
 * checks the day with the adapter, changes the picked days according to the mode, then tells the
 * listener.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.interfaceclass.OnClickCalendarDateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The date picker of the ticket screens: a month with buttons to the months before and after, and
 * its days. What a tap picks depends on the mode (see BuyTicketCalendarGridViewAdapter): in mode
 * 0 it adds or removes one run day, in mode 2 it picks the run days of its week, in mode 1 of its
 * month, in modes 3 and 4 that one day. setMode starts over with nothing picked. The run days
 * come from setDataList (each march's marchTime, "yyyyMMdd"). After every change of the picked
 * days the OnClickCalendarDateListener is told, and getCalSelectList gives them in date order.
 */
public class BuyTicketCalendarSelector extends LinearLayout {

	/**
	 * Sunday comes first, matching the blanks that showMonth counts from Calendar.SUNDAY.
	 */
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Used only for toasts; setContext can replace the context the views were built with.
	 */
	private Context context;
	private int mode;
	/**
	 * Sorted sets: fixed-width date keys sort as dates, so getCalSelectList comes out in date
	 * order.
	 */
	private final TreeSet<String> marchDays = new TreeSet<String>();
	private final TreeSet<String> selectedDays = new TreeSet<String>();
	private OnClickCalendarDateListener onClickCalendarDateListener;

	/** First day of the month shown. */
	private final Calendar shownMonth;
	/**
	 * The month at construction; the previous button never goes before it.
	 */
	private final Calendar firstMonth;
	private final TextView monthTxt;
	private final Button previousBtn;
	/**
	 * The very list the adapter reads; null entries are the blanks before the first day.
	 */
	private final List<Calendar> cells = new ArrayList<Calendar>();
	private final BuyTicketCalendarGridViewAdapter adapter;

	public BuyTicketCalendarSelector(Context context) {
		this(context, null);
	}

	public BuyTicketCalendarSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Starts in the mode last set on any calendar.
		this.mode = BuyTicketCalendarGridViewAdapter.mode;
		setOrientation(VERTICAL);

		firstMonth = Calendar.getInstance();
		// Midnight on the 1st, so shownMonth.after(firstMonth) is true only for a later month.
		clearTime(firstMonth);
		firstMonth.set(Calendar.DAY_OF_MONTH, 1);
		shownMonth = (Calendar) firstMonth.clone();

		float density = getResources().getDisplayMetrics().density;
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		previousBtn = new Button(context);
		previousBtn.setText("<");
		Button nextBtn = new Button(context);
		nextBtn.setText(">");
		monthTxt = new TextView(context);
		monthTxt.setGravity(Gravity.CENTER);
		monthTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		monthTxt.setTextColor(0xFF333333);
		bar.addView(previousBtn, new LayoutParams((int) (48 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
		bar.addView(monthTxt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(nextBtn, new LayoutParams((int) (48 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout week = new LinearLayout(context);
		week.setOrientation(HORIZONTAL);
		for (String title : WEEK_TITLES) {
			TextView txt = new TextView(context);
			txt.setText(title);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(0xFF888888);
			txt.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
			week.addView(txt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measured as tall as its rows, so all weeks show whether the calendar is given a height or
		// sits in a scrolling page.
		GridView grid = new GridViewForSV(context);
		grid.setNumColumns(7);
		// A transparent selector, so a tap draws no highlight over the cell colours.
		grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		adapter = new BuyTicketCalendarGridViewAdapter(context, cells, mode);
		grid.setAdapter(adapter);
		addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		previousBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shownMonth.after(firstMonth)) {
					shownMonth.add(Calendar.MONTH, -1);
					showMonth();
				}
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shownMonth.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Calendar day = cells.get(position);
				// Blanks are null and have nothing to pick.
				if (day != null) {
					clickDay(day);
				}
			}
		});
		// Fills the first month before the view is shown.
		showMonth();
	}

	/**
	 * The screen that shows this calendar; its toasts are shown there.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Switches the mode and drops the days picked so far. The listener is not told.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		// Also written to the shared static, so the next calendar built starts in this mode.
		BuyTicketCalendarGridViewAdapter.mode = mode;
		selectedDays.clear();
		// isSelectable depends on the mode, so the adapter must have it before the redraw.
		adapter.setCellMode(mode);
		refresh();
	}

	/**
	 * The bus runs (marches) that may be picked; a picked day without a run any more is dropped.
	 */
	public void setDataList(List<BusLineMarch> dataList) {
		marchDays.clear();
		// A null list leaves no run days.
		for (BusLineMarch march : dataList != null ? dataList : new ArrayList<BusLineMarch>()) {
			String day = marchDay(march.getMarchTime());
			if (day != null) {
				marchDays.add(day);
			}
		}
		// Mode 4 picks any day from today on, so its picked days do not depend on runs.
		if (mode != BuyTicketCalendarGridViewAdapter.MODE_ONE_DATE) {
			// For example, picked days A and B, with runs now on B and C, leave only B picked.
			selectedDays.retainAll(marchDays);
		}
		refresh();
	}

	public void setOnClickCalendarDateListener(OnClickCalendarDateListener listener) {
		this.onClickCalendarDateListener = listener;
	}

	/**
	 * The picked days in date order, each a new Calendar at midnight; empty when none.
	 */
	public List<Calendar> getCalSelectList() {
		List<Calendar> list = new ArrayList<Calendar>();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		for (String day : selectedDays) {
			try {
				Calendar calendar = Calendar.getInstance();
				// parse gives midnight of that day in the device's time zone.
				calendar.setTime(format.parse(day));
				list.add(calendar);
			} catch (ParseException e) {
				// Keys are written by this class in the same format.
			}
		}
		return list;
	}

	private void clickDay(Calendar day) {
		// After every refresh the adapter's copies of the sets match this class's, so its answer
		// holds for the current state.
		if (!adapter.isSelectable(day)) {
			if (context != null) {
				Toast.makeText(context, mode == BuyTicketCalendarGridViewAdapter.MODE_ONE_DATE ? "请选择今天以后的日期"
						: "该日期没有班次", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String key = BuyTicketCalendarGridViewAdapter.key(day);
		// Tapping a picked day undoes the pick. In modes 1 and 2 it clears the whole pick, even
		// when the tap lands on a different picked day of the same period.
		boolean wasSelected = selectedDays.contains(key);
		switch (mode) {
		case BuyTicketCalendarGridViewAdapter.MODE_WEEK:
		case BuyTicketCalendarGridViewAdapter.MODE_MONTH:
			// Cleared first, so only one period is ever picked; a tap in another week or month
			// moves the pick there.
			selectedDays.clear();
			if (!wasSelected) {
				selectedDays.addAll(periodDays(day));
			}
			break;
		case BuyTicketCalendarGridViewAdapter.MODE_ONE_MARCH:
		case BuyTicketCalendarGridViewAdapter.MODE_ONE_DATE:
			selectedDays.clear();
			if (!wasSelected) {
				selectedDays.add(key);
			}
			break;
		// Mode 0, and any unknown mode value, toggles the one day and keeps the others.
		default:
			if (wasSelected) {
				selectedDays.remove(key);
			} else {
				selectedDays.add(key);
			}
			break;
		}
		// Redraws before the listener runs, so the grid already shows the change the listener
		// hears about.
		refresh();
		if (onClickCalendarDateListener != null) {
			onClickCalendarDateListener.onClick();
		}
	}

	/**
	 * The selectable run days of day's week (Monday to Sunday) or month, by the mode.
	 */
	private List<String> periodDays(Calendar day) {
		Calendar start = (Calendar) day.clone();
		Calendar end = (Calendar) day.clone();
		if (mode == BuyTicketCalendarGridViewAdapter.MODE_WEEK) {
			// Days back to Monday: Sunday (1) gives (1+5)%7 = 6, Monday (2) gives 0, and Wednesday
			// (4) gives 2.
			int fromMonday = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			start.add(Calendar.DAY_OF_MONTH, -fromMonday);
			end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_MONTH, 6);
		} else {
			start.set(Calendar.DAY_OF_MONTH, 1);
			// From the 1st to the month's last day, which is 28 to 31.
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		List<String> days = new ArrayList<String>();
		// c is start itself, so start moves along. A week may reach into the month before or
		// after, and those days are taken too when selectable.
		for (Calendar c = start; !c.after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
			if (adapter.isSelectable(c)) {
				days.add(BuyTicketCalendarGridViewAdapter.key(c));
			}
		}
		return days;
	}

	private void showMonth() {
		// MONTH counts from 0, hence the + 1.
		monthTxt.setText(shownMonth.get(Calendar.YEAR) + "年" + (shownMonth.get(Calendar.MONTH) + 1) + "月");
		previousBtn.setEnabled(shownMonth.after(firstMonth));
		cells.clear();
		// For example, a month starting on a Wednesday (4) gets 3 blanks, and one starting on a
		// Sunday gets none.
		int blanks = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < blanks; i++) {
			cells.add(null);
		}
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			// Each cell is its own copy at midnight, so later changes to shownMonth do not move
			// it.
			Calendar day = (Calendar) shownMonth.clone();
			day.set(Calendar.DAY_OF_MONTH, d);
			cells.add(day);
		}
		refresh();
	}

	private void refresh() {
		// The adapter keeps its own copies, so this step is what makes changes made here visible.
		adapter.setMarchDays(marchDays);
		adapter.setSelectedDays(selectedDays);
		adapter.notifyDataSetChanged();
	}

	/**
	 * "yyyyMMdd" of a marchTime, which may carry a time after the date; null when it has no date.
	 */
	private static String marchDay(String marchTime) {
		if (marchTime == null) {
			return null;
		}
		// A time shaped like "yyyy-MM-dd HH:mm" keeps only its digits, and the first eight of them
		// are the date.
		String digits = marchTime.replaceAll("[^0-9]", "");
		if (digits.length() < 8) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			// Strict parsing: a month 13 or a day 32 gives ParseException and null, instead of
			// rolling into the next month or year.
			format.setLenient(false);
			Date date = format.parse(digits.substring(0, 8));
			// Writing the date back normalises the key to the same form that key() produces.
			return format.format(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
