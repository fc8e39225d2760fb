/*
 * Stand-in for MPAndroidChart's HorizontalBarChart
 * (com.github.mikephil.charting.charts.HorizontalBarChart): draws one row per x value label
 * (first at the top) with a bar from zero for each data set's entry at that index, the values at
 * the bar ends, value scales above (left axis) and below (right axis), and a legend of the data
 * sets; a tap on a bar's row selects the bar and reports it. This chart does not zoom or scroll.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarChart extends Chart<BarData> {
	/** Number of steps on the value scales. */
	private static final int VALUE_STEPS = 4;
	/** Share of a row the bars take. */
	private static final float GROUP_SHARE = 0.8f;

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private boolean mDrawBarShadow = false;
	private boolean mDrawValueAboveBar = true;
	private int mMaxVisibleCount = 100;
	private boolean mDrawGridBackground = true;

	private final RectF mPlot = new RectF();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalBarChart(Context context) {
		super(context);
	}

	public HorizontalBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	/** Draws each bar's full length faintly behind it. */
	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
		invalidate();
	}

	/** Writes values past the bar ends; otherwise inside them. */
	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
		invalidate();
	}

	/** Values are written only while the chart has fewer entries than this. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleCount = count;
		invalidate();
	}

	/** Zooming with two fingers; this chart does not zoom, so it changes nothing. */
	public void setPinchZoom(boolean enabled) {
	}

	/** Zooming; this chart does not zoom, so it changes nothing. */
	public void setScaleEnabled(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
		invalidate();
	}

	@Override
	protected List<String> getLegendLabels() {
		List<String> labels = new ArrayList<String>();
		if (mData != null) {
			for (BarDataSet set : mData.getDataSets()) {
				labels.add(set.getLabel() == null ? "" : set.getLabel());
			}
		}
		return labels;
	}

	@Override
	protected List<Integer> getLegendColors() {
		List<Integer> colors = new ArrayList<Integer>();
		if (mData != null) {
			for (BarDataSet set : mData.getDataSets()) {
				// Only each set's first colour goes to the legend; MPAndroidChart shows every
				// colour a set uses and puts the set's label after the last of them.
				colors.add(set.getColor(0));
			}
		}
		return colors;
	}

	/** The value at the far end of the scales. */
	private float axisMax() {
		float max = 0f;
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max <= 0f ? 1f : max * 1.1f;
	}

	private int entryCount() {
		int count = 0;
		for (BarDataSet set : mData.getDataSets()) {
			count += set.getYVals().size();
		}
		return count;
	}

	/**
	 * Places the bars' area in the content area, room left for the row labels on the left and the
	 * value scales above and below.
	 */
	private void layOutPlot(RectF content) {
		float pad = dp(4f);
		float labelWidth = 0f;
		mLabelPaint.setTypeface(mXAxis.getTypeface());
		for (String x : mData.getXVals()) {
			labelWidth = Math.max(labelWidth, mLabelPaint.measureText(x));
		}
		float labelHeight = mLabelPaint.getFontSpacing();
		mPlot.set(content.left + labelWidth + pad, content.top + labelHeight + pad,
				content.right - pad - mLabelPaint.measureText(String.valueOf(axisMax())) / 2f,
				content.bottom - labelHeight - pad);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content) {
		layOutPlot(content);
		if (mPlot.width() <= 0f || mPlot.height() <= 0f) {
			return;
		}
		List<String> xVals = mData.getXVals();
		float max = axisMax();
		float pad = dp(4f);
		if (mDrawGridBackground) {
			mFillPaint.setStyle(Paint.Style.FILL);
			mFillPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mPlot, mFillPaint);
		}
		drawValueScale(canvas, mAxisLeft, max, mPlot.top - pad, true);
		drawValueScale(canvas, mAxisRight, max, mPlot.bottom + pad, false);
		drawRows(canvas, xVals, max, pad);
	}

	private void setUpLinePaint(AxisBase axis) {
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
	}

	/** Writes the scale's values along the top or bottom edge, with grid lines and axis line. */
	private void drawValueScale(Canvas canvas, YAxis axis, float max, float edge, boolean top) {
		mLabelPaint.setTypeface(axis.getTypeface());
		mLabelPaint.setTextAlign(Paint.Align.CENTER);
		float baseline = top ? edge - mLabelPaint.descent() : edge - mLabelPaint.ascent();
		// There are always four equal steps from zero to the top value, so five labels;
		// MPAndroidChart's YAxis instead picks round intervals from its label count, which
		// defaults to six.
		for (int i = 0; i <= VALUE_STEPS; i++) {
			float value = max * i / VALUE_STEPS;
			float x = mPlot.left + mPlot.width() * i / VALUE_STEPS;
			canvas.drawText(mData.formatValue(Math.round(value * 10f) / 10f), x, baseline, mLabelPaint);
			if (axis.isDrawGridLinesEnabled()) {
				setUpLinePaint(axis);
				canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mLinePaint);
			}
		}
		if (axis.isDrawAxisLineEnabled()) {
			setUpLinePaint(axis);
			float y = top ? mPlot.top : mPlot.bottom;
			canvas.drawLine(mPlot.left, y, mPlot.right, y, mLinePaint);
		}
		mLabelPaint.setTextAlign(Paint.Align.LEFT);
	}

	private void drawRows(Canvas canvas, List<String> xVals, float max, float pad) {
		int rows = xVals.size();
		if (rows == 0) {
			return;
		}
		List<BarDataSet> sets = mData.getDataSets();
		float rowHeight = mPlot.height() / rows;
		float barHeight = sets.isEmpty() ? 0f : rowHeight * GROUP_SHARE / sets.size();
		// Values appear only once the build-up animation has finished; MPAndroidChart writes them
		// all through the animation, moving with the bar ends.
		boolean drawValues = entryCount() < mMaxVisibleCount && mPhaseY >= 1f;
		setUpValuePaint();
		mLabelPaint.setTypeface(mXAxis.getTypeface());
		mLabelPaint.setTextAlign(Paint.Align.RIGHT);
		for (int row = 0; row < rows; row++) {
			// Row 0 is at the top here, whereas MPAndroidChart's horizontal bar chart puts the
			// first x index at the bottom and stacks the later ones upward.
			float rowTop = mPlot.top + row * rowHeight;
			canvas.drawText(xVals.get(row), mPlot.left - pad, rowTop + rowHeight / 2f
					- (mLabelPaint.ascent() + mLabelPaint.descent()) / 2f, mLabelPaint);
			if (mXAxis.isDrawGridLinesEnabled() && row > 0) {
				setUpLinePaint(mXAxis);
				canvas.drawLine(mPlot.left, rowTop, mPlot.right, rowTop, mLinePaint);
			}
		}
		mLabelPaint.setTextAlign(Paint.Align.LEFT);
		if (mXAxis.isDrawAxisLineEnabled()) {
			setUpLinePaint(mXAxis);
			canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mLinePaint);
		}
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			for (int i = 0; i < set.getYVals().size(); i++) {
				BarEntry e = set.getYVals().get(i);
				if (e.getXIndex() < 0 || e.getXIndex() >= rows) {
					continue;
				}
				float top = mPlot.top + e.getXIndex() * rowHeight + rowHeight * (1f - GROUP_SHARE) / 2f
						+ s * barHeight;
				if (mDrawBarShadow) {
					mFillPaint.setColor(Color.rgb(215, 215, 215));
					canvas.drawRect(mPlot.left, top, mPlot.right, top + barHeight, mFillPaint);
				}
				// A negative value gets no bar here; MPAndroidChart extends the scale below zero
				// and draws such a bar leftward from the zero line.
				float length = Math.max(0f, e.getVal()) / max * mPlot.width() * mPhaseY;
				mFillPaint.setStyle(Paint.Style.FILL);
				mFillPaint.setColor(set.getColor(i));
				if (isHighlighted(s, e.getXIndex())) {
					// Here a selected bar is drawn partly see-through; MPAndroidChart instead lays
					// a half-transparent bar in the set's highlight colour, black by default, over
					// it.
					mFillPaint.setAlpha(160);
				}
				canvas.drawRect(mPlot.left, top, mPlot.left + length, top + barHeight, mFillPaint);
				if (drawValues) {
					String text = mData.formatValue(e.getVal());
					float textWidth = mValuePaint.measureText(text);
					float x = mDrawValueAboveBar ? mPlot.left + length + pad
							: mPlot.left + length - pad - textWidth;
					canvas.drawText(text, Math.max(mPlot.left + pad, x), top + barHeight / 2f
							- (mValuePaint.ascent() + mValuePaint.descent()) / 2f, mValuePaint);
				}
			}
		}
	}

	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		if (mData == null || mData.getXVals().isEmpty() || mData.getDataSets().isEmpty()) {
			return null;
		}
		layOutPlot(layOut(null));
		if (!mPlot.contains(x, y)) {
			return null;
		}
		float rowHeight = mPlot.height() / mData.getXVals().size();
		int row = (int) ((y - mPlot.top) / rowHeight);
		float inRow = y - mPlot.top - row * rowHeight - rowHeight * (1f - GROUP_SHARE) / 2f;
		int set = (int) (inRow / (rowHeight * GROUP_SHARE / mData.getDataSets().size()));
		set = Math.max(0, Math.min(mData.getDataSets().size() - 1, set));
		return new Highlight(row, set);
	}
}
