/*
 * Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts.Chart): a plain view
 * that draws its data, a legend and a description on a Canvas, builds up with an animation, and
 * reports the value the user taps to its OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
	protected T mData;
	/** How far the build-up animation has got, 0 to 1. */
	protected float mPhaseY = 1f;
	protected Highlight[] mIndicesToHighlight;
	protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * This is empty by default, so no description is written until one is set; MPAndroidChart
	 * writes the word Description in this corner until it is changed.
	 */
	private String mDescription = "";
	private final Legend mLegend = new Legend();
	private OnChartValueSelectedListener mSelectionListener;
	private ValueAnimator mAnimator;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mMoved;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLabelPaint.setColor(Color.BLACK);
		mLabelPaint.setTextSize(dp(10f));
	}

	public void setData(T data) {
		mData = data;
		mIndicesToHighlight = null;
		invalidate();
	}

	/** Text written in the chart's lower right corner; empty for none. */
	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	/** Builds the chart up at an even pace over the given time. */
	public void animateY(int durationMillis) {
		animate(durationMillis, null);
	}

	/** Builds the chart up at the given pace over the given time. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		animate(durationMillis, easing == null ? null : easing.getInterpolator());
	}

	private void animate(int durationMillis, TimeInterpolator interpolator) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(durationMillis);
		if (interpolator != null) {
			mAnimator.setInterpolator(interpolator);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mPhaseY = 0f;
		mAnimator.start();
	}

	/** Marks the given values as selected; null or empty selects none. Tells no listener. */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
		invalidate();
	}

	protected boolean isHighlighted(int dataSetIndex, int xIndex) {
		if (mIndicesToHighlight == null) {
			return false;
		}
		for (Highlight h : mIndicesToHighlight) {
			if (h != null && h.getDataSetIndex() == dataSetIndex && h.getXIndex() == xIndex) {
				return true;
			}
		}
		return false;
	}

	/** The value drawn at the given point, or null where none is. */
	protected abstract Highlight getHighlightByTouchPoint(float x, float y);

	/** Labels of the legend's entries. */
	protected abstract List<String> getLegendLabels();

	/** Colours of the legend's entries, one for each label. */
	protected abstract List<Integer> getLegendColors();

	/** Draws the data inside the given area. */
	protected abstract void drawData(Canvas canvas, RectF content);

	/** A touch that moved past the touch slop; it selects nothing. */
	protected void onDrag(MotionEvent event) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mMoved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				onDrag(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				performClick();
				select(getHighlightByTouchPoint(event.getX(), event.getY()));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Selects the tapped value and tells the listener; tapping nothing or the value already
	 * selected clears the selection.
	 */
	private void select(Highlight h) {
		Entry e = h == null ? null : entryFor(h);
		if (e == null || isHighlighted(h.getDataSetIndex(), h.getXIndex())) {
			mIndicesToHighlight = null;
			invalidate();
			if (mSelectionListener != null) {
				mSelectionListener.onNothingSelected();
			}
			return;
		}
		mIndicesToHighlight = new Highlight[] { h };
		invalidate();
		if (mSelectionListener != null) {
			mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
		}
	}

	private Entry entryFor(Highlight h) {
		if (mData == null || h.getDataSetIndex() < 0
				|| h.getDataSetIndex() >= mData.getDataSets().size()) {
			return null;
		}
		for (Entry e : mData.getDataSets().get(h.getDataSetIndex()).getYVals()) {
			if (e.getXIndex() == h.getXIndex()) {
				return e;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF content = layOut(canvas);
		// With no data, only the description is drawn here, whereas MPAndroidChart writes its
		// no-data text in the chart's centre and nothing else.
		if (mData != null && content.width() > 0 && content.height() > 0) {
			drawData(canvas, content);
		}
	}

	/**
	 * The area left for the data once the description and the legend have their room; draws
	 * them on the canvas unless it is null.
	 */
	protected RectF layOut(Canvas canvas) {
		RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		if (mDescription.length() > 0) {
			if (canvas != null) {
				mLabelPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(mDescription, content.right, content.bottom - dp(2f), mLabelPaint);
				mLabelPaint.setTextAlign(Paint.Align.LEFT);
			}
			content.bottom -= mLabelPaint.getTextSize() + dp(4f);
		}
		if (mData != null) {
			layOutLegend(canvas, content);
		}
		return content;
	}

	/** Takes the legend's room from content, and draws it there unless canvas is null. */
	private void layOutLegend(Canvas canvas, RectF content) {
		List<String> labels = getLegendLabels();
		List<Integer> colors = getLegendColors();
		if (labels.isEmpty()) {
			return;
		}
		float form = dp(mLegend.getFormSize());
		float gap = dp(4f);
		float xSpace = dp(mLegend.getXEntrySpace());
		float ySpace = dp(mLegend.getYEntrySpace());
		float yOffset = dp(mLegend.getYOffset());
		Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
		float lineHeight = Math.max(form, fm.descent - fm.ascent);
		mLabelPaint.setTextAlign(Paint.Align.LEFT);
		if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
			float widest = 0f;
			for (String label : labels) {
				widest = Math.max(widest, mLabelPaint.measureText(label));
			}
			float left = content.right - widest - form - gap;
			float top = content.top + yOffset;
			for (int i = 0; canvas != null && i < labels.size(); i++) {
				drawLegendEntry(canvas, left, top, lineHeight, form, gap, labels.get(i), colors.get(i));
				top += lineHeight + ySpace;
			}
			content.right = left - xSpace;
		} else {
			float top = content.bottom - yOffset - lineHeight;
			float left = content.left;
			for (int i = 0; canvas != null && i < labels.size(); i++) {
				drawLegendEntry(canvas, left, top, lineHeight, form, gap, labels.get(i), colors.get(i));
				left += form + gap + mLabelPaint.measureText(labels.get(i)) + xSpace;
			}
			content.bottom = top - ySpace - gap;
		}
	}

	private void drawLegendEntry(Canvas canvas, float left, float top, float lineHeight, float form,
			float gap, String label, int color) {
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(color);
		float formTop = top + (lineHeight - form) / 2f;
		canvas.drawRect(left, formTop, left + form, formTop + form, mFillPaint);
		Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
		float baseline = top + (lineHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
		canvas.drawText(label, left + form + gap, baseline, mLabelPaint);
	}

	/** Sets the value paint from the data's text settings. */
	protected void setUpValuePaint() {
		mValuePaint.setTextSize(dp(mData.getValueTextSize()));
		mValuePaint.setColor(mData.getValueTextColor());
		mValuePaint.setTypeface(mData.getValueTypeface());
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
