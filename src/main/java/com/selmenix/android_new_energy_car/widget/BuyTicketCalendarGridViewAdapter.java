/*
 * The adapter only paints. BuyTicketCalendarSelector owns the cells list and the picked and run
 * days, and copies both day sets in through setMarchDays and setSelectedDays before asking for a
 * redraw. Days are compared as "yyyyMMdd" keys made by key(), which the selector also uses, so
 * both sides agree on what a day is. isSelectable serves two purposes: it picks the dark or grey
 * colour here, and it decides whether the selector accepts a tap.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The day cells of one month of BuyTicketCalendarSelector, seven a row from Sunday; cells before
 * the first day are blank. A day is drawn selected (white on green), selectable (dark) or not
 * (grey): before today nothing is selectable; in mode 4 every later day is, in the other modes
 * only the days that have a bus run (march).
 */
public class BuyTicketCalendarGridViewAdapter extends BaseAdapter {

	/** 按次 (per ride): several single days. */
	public static final int MODE_TIMES = 0;
	/** 按月: the run days of one month. */
	public static final int MODE_MONTH = 1;
	/** 按周: the run days of one week, Monday to Sunday. */
	public static final int MODE_WEEK = 2;
	/** One run day (tourism lines). */
	public static final int MODE_ONE_MARCH = 3;
	/** One day, any from today on (searching by date). */
	public static final int MODE_ONE_DATE = 4;

	/**
	 * The mode set last on any calendar. A new BuyTicketCalendarSelector starts in it, so a screen
	 * resets it to 0 when it closes.
	 */
	public static int mode = MODE_TIMES;

	/**
	 * The background of a picked day, the text of a selectable day, and the text of a day that
	 * cannot be picked.
	 */
	private static final int COLOR_SELECTED_BG = 0xFF1E9E5A;
	private static final int COLOR_ENABLED = 0xFF333333;
	private static final int COLOR_DISABLED = 0xFFCCCCCC;

	private final Context context;
	/**
	 * The selector's own list, refilled in place for each month.
	 */
	private final List<Calendar> cells;
	/**
	 * Copies of the selector's sets, so a change there shows only after its next refresh.
	 */
	private final Set<String> marchDays = new HashSet<String>();
	private final Set<String> selectedDays = new HashSet<String>();
	/**
	 * Taken once, when the adapter is built.
	 */
	private final String today;
	private int cellMode;

	/**
	 * cells: the days of the month, with null for the blanks before the first day.
	 */
	public BuyTicketCalendarGridViewAdapter(Context context, List<Calendar> cells, int cellMode) {
		this.context = context;
		this.cells = cells;
		this.cellMode = cellMode;
		this.today = key(Calendar.getInstance());
	}

	/**
	 * Eight fixed-width digits, so text order is date order, which isSelectable relies on.
	 */
	static String key(Calendar day) {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime());
	}

	void setCellMode(int cellMode) {
		this.cellMode = cellMode;
	}

	void setMarchDays(Collection<String> days) {
		marchDays.clear();
		marchDays.addAll(days);
	}

	void setSelectedDays(Collection<String> days) {
		selectedDays.clear();
		selectedDays.addAll(days);
	}

	/**
	 * Whether day can be picked in this calendar's mode.
	 */
	boolean isSelectable(Calendar day) {
		String k = key(day);
		// Today itself passes, because it compares equal.
		if (k.compareTo(today) < 0) {
			return false;
		}
		// Mode 4 ignores run days; every other mode value needs a run on the day.
		return cellMode == MODE_ONE_DATE || marchDays.contains(k);
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Calendar getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Blank cells cannot be clicked.
		return cells.get(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView == null) {
			cell = new TextView(context);
			// 40 dp, truncated to whole pixels.
			int height = (int) (40 * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else {
			cell = (TextView) convertView;
		}
		Calendar day = cells.get(position);
		// A recycled view may still carry a day's text and colours, so blanks reset them.
		if (day == null) {
			cell.setText("");
			cell.setBackgroundColor(Color.TRANSPARENT);
			return cell;
		}
		cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		// A picked day is drawn as picked whether or not it is still selectable.
		if (selectedDays.contains(key(day))) {
			cell.setBackgroundColor(COLOR_SELECTED_BG);
			cell.setTextColor(Color.WHITE);
		} else {
			cell.setBackgroundColor(Color.TRANSPARENT);
			cell.setTextColor(isSelectable(day) ? COLOR_ENABLED : COLOR_DISABLED);
		}
		return cell;
	}
}
