/*
 * Keeps the slide state that a HorizontalSlideDeleteListView's rows share: the one open row and a
 * touch lock. Both are public fields that the subclass and the list read and write directly.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

/**
 * Base of an adapter whose rows are HorizontalScrollViews that slide open to show buttons, for
 * HorizontalSlideDeleteListView. A subclass sets mScrollView to the row it opened and
 * mLockOnTouch while that row must close before the list takes touches again.
 */
public abstract class HorizontalSlideAdapter extends BaseAdapter {

	/** The row slid open, or null. */
	public HorizontalScrollView mScrollView;
	/**
	 * Starts false, so touches reach the list until a subclass sets it.
	 */
	public boolean mLockOnTouch = false;

	/**
	 * Scrolls a row by a page in the given direction (View.FOCUS_LEFT closes it), after the touch
	 * being handled now.
	 */
	public void scrollView(final HorizontalScrollView view, final int direction) {
		// post queues the scroll on the row's message queue instead of scrolling inside the
		// caller's call.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.pageScroll(direction);
			}
		});
	}
}
