/*
 * Stand-in for the finddreams banner's CircleFlowIndicator
 * (com.finddreams.bannerview.CircleFlowIndicator): one circle for each view a ViewFlow shows in
 * turn, in a centred row; the circle of the view on screen is filled.
 */
package com.finddreams.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4f * getResources().getDisplayMetrics().density;
	}

	/** Called by the ViewFlow: how many circles, and which one is filled. */
	void onSwitched(int count, int current) {
		mCount = count;
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (mCount * mRadius * 3f) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 2f) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float step = mRadius * 3f;
		float left = (getWidth() - step * (mCount - 1)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF & Color.LTGRAY);
			canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
		}
	}
}
