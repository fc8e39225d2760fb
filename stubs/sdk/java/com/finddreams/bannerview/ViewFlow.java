/*
 * Stand-in for the finddreams banner's ViewFlow (com.finddreams.bannerview.ViewFlow): shows one
 * view of its adapter at a time, full size; a horizontal swipe flips to the next or previous one,
 * and an optional timer flips to the next one every time span (paused while touched). A
 * CircleFlowIndicator shows which of the side buffer's views is on screen.
 */
package com.finddreams.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
	private Adapter mAdapter;
	private int mCurrent;
	private int mSideBuffer = 2;
	private CircleFlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private final int mTouchSlop;
	private float mDownX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrent);
		}
	};

	private final Runnable mFlip = new Runnable() {
		@Override
		public void run() {
			int count = getCount();
			if (count > 0) {
				setSelection(mCurrent + 1 < count ? mCurrent + 1 : 0);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		setSelection(0);
	}

	/**
	 * How many distinct views the flow shows in turn (under an endless adapter, the real number
	 * of items); the indicator has one circle for each.
	 */
	public void setmSideBuffer(int sideBuffer) {
		// The library's ViewFlow also uses this number for the circle count, and it keeps that
		// many views loaded on each side of the shown one; here only the shown view ever exists.
		mSideBuffer = sideBuffer;
		updateIndicator();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	/** Time between two flips of the timer, in milliseconds. */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** Shows the adapter's view at the given position. */
	public void setSelection(int position) {
		// The old view is swapped for the new one at once, with none of the sliding scroll that
		// the library's ViewFlow animates between views.
		removeAllViews();
		int count = getCount();
		if (count == 0) {
			mCurrent = 0;
			updateIndicator();
			return;
		}
		mCurrent = Math.max(0, Math.min(count - 1, position));
		View view = mAdapter.getView(mCurrent, null, this);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateIndicator();
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mFlip);
		postDelayed(mFlip, mTimeSpan);
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			int count = mSideBuffer > 0 ? mSideBuffer : getCount();
			mIndicator.onSwitched(count, count > 0 ? mCurrent % count : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragging = false;
			removeCallbacks(mFlip);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			resumeAutoFlow();
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			removeCallbacks(mFlip);
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > Math.max(mTouchSlop, getWidth() / 5)) {
				int count = getCount();
				if (dx < 0 && count > 0) {
					setSelection(mCurrent + 1 < count ? mCurrent + 1 : 0);
				} else if (count > 0) {
					setSelection(mCurrent > 0 ? mCurrent - 1 : count - 1);
				}
			}
			mDragging = false;
			resumeAutoFlow();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			resumeAutoFlow();
			return true;
		default:
			return true;
		}
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			removeCallbacks(mFlip);
			postDelayed(mFlip, mTimeSpan);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resumeAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlip);
		super.onDetachedFromWindow();
	}
}
