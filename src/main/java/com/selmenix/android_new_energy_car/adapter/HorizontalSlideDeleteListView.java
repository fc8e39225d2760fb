/*
 * ListView that, while its HorizontalSlideAdapter's lock flag is set, consumes down and move
 * touches and scrolls the adapter's remembered item back to the left. The next up event clears the
 * lock and is passed on to the list.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HorizontalSlideDeleteListView extends ListView {
	private HorizontalSlideAdapter mAdapter;

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// setAdapter must have run first, since mAdapter is only assigned there.
		if (mAdapter.mLockOnTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				// 当前点击过item的scrollView，把状态设回原来
				if (mAdapter.mScrollView != null) {
					mAdapter.scrollView(mAdapter.mScrollView, View.FOCUS_LEFT);
					mAdapter.mScrollView = null;
				}
				// Returning true consumes the event, so neither the list nor its rows receive it.
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// The cast throws ClassCastException for any other adapter type.
		mAdapter = (HorizontalSlideAdapter) adapter;
	}
}
