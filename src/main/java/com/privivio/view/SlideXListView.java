/*
 * Extends XListView so that touches are blocked while the list's AddressAdapter has its lock flag
 * set. Down and move events are consumed, and the adapter's recorded view is scrolled once and
 * then cleared. An up event releases the lock. setAdapter supplies the adapter that every touch
 * event reads.
 */
package com.privivio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.selmenix.android_new_energy_car.adapter.AddressAdapter;

public class SlideXListView extends XListView {
	private AddressAdapter mAdapter;

	public SlideXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideXListView(Context context) {
		super(context);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.mAdapter.mLockOnTouch) {
			// Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Returning true consumes them, so the
			// list neither scrolls nor clicks while it is locked.
			if ((ev.getAction() == 0) || (ev.getAction() == 2)) {
				if (this.mAdapter.mScrollView != null) {
					this.mAdapter.scrollView(
							this.mAdapter.mScrollView, 17);
					this.mAdapter.mScrollView = null;
				}
				return true;
			}
			// ACTION_UP clears the lock and still falls through, so the list receives this event.
			if (ev.getAction() == 1) {
				this.mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast fails unless the adapter is an AddressAdapter.
		this.mAdapter = ((AddressAdapter) adapter);
	}
}
