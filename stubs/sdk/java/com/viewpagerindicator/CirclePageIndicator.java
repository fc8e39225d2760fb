/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator
 * (com.viewpagerindicator.CirclePageIndicator): one circle for each page of the ViewPager, in a
 * centred row; the circle of the page on screen is filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Style attributes are ignored here; the library reads radius and colours from them.
		mRadius = 4f * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// A pager without an adapter is taken here, where the library throws
		// IllegalStateException; pageCount() then gives 0 and nothing is drawn.
		mViewPager = view;
		mCurrentPage = view.getCurrentItem();
		view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	private int pageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mRadius * 2f) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 3f;
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (i == mCurrentPage) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(mRadius / 3f);
				mPaint.setColor(Color.LTGRAY);
			}
			canvas.drawCircle(cx, cy, mRadius, mPaint);
		}
	}
}
