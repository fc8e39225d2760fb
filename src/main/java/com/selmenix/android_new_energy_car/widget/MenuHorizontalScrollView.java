/*
 * Builds the tab row from a list of titles: initMenu makes one TextView per title inside a
 * horizontal LinearLayout. A tap on any tab goes through setTabSelection, which restyles every tab
 * via markTabs, centres the chosen one and calls the listener. These steps share the tabs list and
 * selectedIndex. fitTabs gives each tab an equal share of the view's width and runs from initMenu
 * and again from onSizeChanged, because the width is still 0 before the first layout.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu tabs that scrolls sideways when they do not fit, with a button on each side to
 * scroll it. Selecting a tab, by a tap or by setTabSelection, marks it and tells the
 * SelectTabMenuI listener its index; when the tabs fit they share the width equally.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Told the index of the tab selected, counted from 0 in the order of initMenu's titles.
	 */
	public interface SelectTabMenuI {
		void onSelectTabMenu(int index);
	}

	private static final int COLOR_SELECTED = 0xFF1E9E5A;
	private static final int COLOR_NORMAL = 0xFF333333;

	private final LinearLayout tabLayout;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private SelectTabMenuI selectTabMenuI;
	/**
	 * Stays -1 while there are no tabs; otherwise it is the index that markTabs marks.
	 */
	private int selectedIndex = -1;

	public MenuHorizontalScrollView(Context context) {
		this(context, null);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the tab row stretch to the view's width when the tabs are narrower than it.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setSelectTabMenuI(SelectTabMenuI selectTabMenuI) {
		this.selectTabMenuI = selectTabMenuI;
	}

	/**
	 * Puts one tab per title in place of the tabs shown before, the first one marked. previous and
	 * next (either may be null) scroll the row by half its width.
	 */
	public void initMenu(List<String> titles, ImageButton previous, ImageButton next) {
		tabLayout.removeAllViews();
		tabs.clear();
		float density = getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounded to the nearest: 12 dp at density 1.5 is 18 px.
		int padding = (int) (12 * density + 0.5f);
		for (int i = 0; i < titles.size(); i++) {
			// A final copy of i for the click listener to use.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabSelection(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tabs.add(tab);
		}
		selectedIndex = tabs.isEmpty() ? -1 : 0;
		markTabs();
		// Does nothing before the first layout, while the width is 0; onSizeChanged applies it
		// then.
		fitTabs(getWidth());

		if (previous != null) {
			previous.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smoothScrollBy(-getWidth() / 2, 0);
				}
			});
		}
		if (next != null) {
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smoothScrollBy(getWidth() / 2, 0);
				}
			});
		}
	}

	/**
	 * Marks the tab at index, scrolls it into view and tells the listener. An index with no tab is
	 * ignored.
	 */
	public void setTabSelection(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		selectedIndex = index;
		markTabs();
		final TextView tab = tabs.get(index);
		// Posted so the tab's position is read after the pending layout. Centring example: a tab
		// at left 500 with width 100 in a view 400 wide scrolls to 350. Tabs near the start clamp
		// to 0.
		post(new Runnable() {
			@Override
			public void run() {
				int left = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
				smoothScrollTo(Math.max(0, left), 0);
			}
		});
		// The listener is told even when the tab was already selected.
		if (selectTabMenuI != null) {
			selectTabMenuI.onSelectTabMenu(index);
		}
	}

	private void markTabs() {
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			boolean selected = i == selectedIndex;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			fitTabs(w);
		}
	}

	/**
	 * Gives every tab at least an equal share of width, so a few tabs fill the row.
	 */
	private void fitTabs(final int width) {
		if (width <= 0 || tabs.isEmpty()) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				// A later initMenu may have cleared the tabs before this runs.
				if (tabs.isEmpty()) {
					return;
				}
				// Example: width 720 with 3 tabs gives each at least 240. With 10 tabs the share
				// is 72; tabs wider than that keep their own width, so the row scrolls.
				int share = width / tabs.size();
				for (TextView tab : tabs) {
					tab.setMinWidth(share);
				}
			}
		});
	}
}
