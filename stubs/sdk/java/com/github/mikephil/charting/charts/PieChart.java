/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): draws
 * the slices of its data set as a pie or ring with their values, a centre text and a legend of
 * the slice labels; a tap on a slice selects it (it moves out) and reports it. Dragging turns the
 * pie when rotation is enabled; it stops where the finger leaves it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a pie from its one data set on each frame: drawData sizes the pie to the content area,
 * paints the slices, then the ring and hole over them, then the centre text. Touch handling and
 * slice lookup lay the pie out again first, because layOutPie is what sets mRadius and mCircleBox.
 * A drag adds the change in the finger's angle to mRotationAngle, and both drawing and slice
 * lookup start from that angle.
 */
public class PieChart extends Chart<PieData> {
	private boolean mUsePercentValues = false;
	private boolean mDrawHole = true;
	private boolean mHoleTransparent = false;
	private int mTransparentCircleColor = Color.WHITE;
	private int mTransparentCircleAlpha = 100;
	/** Radii of the hole and of the see-through ring around it, in percent of the pie's. */
	private float mHoleRadius = 50f;
	private float mTransparentCircleRadius = 55f;
	private boolean mDrawCenterText = true;
	private String mCenterText = "";
	private Typeface mCenterTextTypeface;
	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;
	private float mDragStartAngle;

	private final RectF mCircleBox = new RectF();
	private float mRadius;
	private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Writes each slice's share of the whole, in percent, instead of its value. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
		invalidate();
	}

	/** Slows a fling turn down; this pie is not flung, so it changes nothing. */
	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setCenterTextTypeface(Typeface tf) {
		mCenterTextTypeface = tf;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
		invalidate();
	}

	/** A see-through hole shows what lies under the chart; otherwise the hole is white. */
	public void setHoleColorTransparent(boolean enabled) {
		mHoleTransparent = enabled;
		invalidate();
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
		invalidate();
	}

	public void setTransparentCircleAlpha(int alpha) {
		mTransparentCircleAlpha = alpha;
		invalidate();
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
		invalidate();
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
		invalidate();
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
		invalidate();
	}

	public void setCenterText(String text) {
		mCenterText = text == null ? "" : text;
		invalidate();
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = normalize(angle);
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	private PieDataSet dataSet() {
		return mData == null ? null : mData.getDataSet();
	}

	@Override
	protected List<String> getLegendLabels() {
		return mData == null || dataSet() == null ? new ArrayList<String>() : mData.getXVals();
	}

	@Override
	protected List<Integer> getLegendColors() {
		List<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < getLegendLabels().size(); i++) {
			colors.add(dataSet().getColor(i));
		}
		return colors;
	}

	/** Places the pie in the middle of the content area, room left for a selected slice. */
	private void layOutPie(RectF content) {
		PieDataSet set = dataSet();
		float shift = set == null ? 0f : dp(set.getSelectionShift());
		mRadius = Math.min(content.width(), content.height()) / 2f - shift;
		mCircleBox.set(content.centerX() - mRadius, content.centerY() - mRadius,
				content.centerX() + mRadius, content.centerY() + mRadius);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content) {
		layOutPie(content);
		if (mRadius <= 0f) {
			return;
		}
		PieDataSet set = dataSet();
		float shift = set == null ? 0f : dp(set.getSelectionShift());
		float inner = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
		float total = set == null ? 0f : set.getYValueSum();
		if (total > 0f) {
			drawSlices(canvas, set, total, inner, shift);
		}
		if (mDrawHole) {
			drawHole(canvas, inner);
		}
		if (mDrawCenterText && mCenterText.length() > 0) {
			drawCenterText(canvas);
		}
	}

	private void drawSlices(Canvas canvas, PieDataSet set, float total, float inner, float shift) {
		setUpValuePaint();
		mValuePaint.setTextAlign(Paint.Align.CENTER);
		List<Entry> entries = set.getYVals();
		float angle = mRotationAngle;
		float cx = mCircleBox.centerX();
		float cy = mCircleBox.centerY();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = e.getVal() / total * 360f * mPhaseY;
			float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
			double mid = Math.toRadians(angle + sweep / 2f);
			float dx = 0f;
			float dy = 0f;
			if (isHighlighted(0, e.getXIndex())) {
				dx = (float) Math.cos(mid) * shift;
				dy = (float) Math.sin(mid) * shift;
			}
			if (sweep - gap > 0f) {
				mFillPaint.setStyle(Paint.Style.FILL);
				mFillPaint.setColor(set.getColor(i));
				canvas.drawPath(slicePath(cx + dx, cy + dy, inner, angle + gap / 2f, sweep - gap),
						mFillPaint);
			}
			if (e.getVal() > 0f && mPhaseY >= 1f) {
				float value = mUsePercentValues ? e.getVal() / total * 100f : e.getVal();
				float r = (mRadius + inner) / 2f;
				if (inner == 0f) {
					r = mRadius * 0.65f;
				}
				float x = cx + dx + (float) Math.cos(mid) * r;
				float y = cy + dy + (float) Math.sin(mid) * r - (mValuePaint.ascent() + mValuePaint.descent()) / 2f;
				canvas.drawText(mData.formatValue(value), x, y, mValuePaint);
			}
			angle += sweep;
		}
	}

	private Path slicePath(float cx, float cy, float inner, float start, float sweep) {
		Path path = new Path();
		RectF outerBox = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		if (sweep >= 360f) {
			path.addOval(outerBox, Path.Direction.CW);
			if (inner > 0f) {
				path.addOval(new RectF(cx - inner, cy - inner, cx + inner, cy + inner), Path.Direction.CCW);
			}
			return path;
		}
		if (inner > 0f) {
			path.arcTo(outerBox, start, sweep, true);
			path.arcTo(new RectF(cx - inner, cy - inner, cx + inner, cy + inner), start + sweep, -sweep);
		} else {
			path.moveTo(cx, cy);
			path.arcTo(outerBox, start, sweep);
		}
		path.close();
		return path;
	}

	private void drawHole(Canvas canvas, float inner) {
		float cx = mCircleBox.centerX();
		float cy = mCircleBox.centerY();
		float ring = mRadius * mTransparentCircleRadius / 100f;
		if (ring > inner) {
			mFillPaint.setStyle(Paint.Style.STROKE);
			mFillPaint.setStrokeWidth(ring - inner);
			mFillPaint.setColor(mTransparentCircleColor);
			mFillPaint.setAlpha(mTransparentCircleAlpha);
			canvas.drawCircle(cx, cy, (ring + inner) / 2f, mFillPaint);
			mFillPaint.setStyle(Paint.Style.FILL);
		}
		if (!mHoleTransparent) {
			mFillPaint.setStyle(Paint.Style.FILL);
			mFillPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, inner, mFillPaint);
		}
	}

	private void drawCenterText(Canvas canvas) {
		mCenterTextPaint.setTypeface(mCenterTextTypeface);
		mCenterTextPaint.setTextSize(dp(12f));
		mCenterTextPaint.setColor(Color.BLACK);
		mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
		String[] lines = mCenterText.split("\n");
		float lineHeight = mCenterTextPaint.getFontSpacing();
		float y = mCircleBox.centerY() - lineHeight * (lines.length - 1) / 2f
				- (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f;
		for (String line : lines) {
			canvas.drawText(line, mCircleBox.centerX(), y, mCenterTextPaint);
			y += lineHeight;
		}
	}

	/** Angle of a point around the pie's centre, clockwise from three o'clock. */
	private float angleOf(float x, float y) {
		return normalize((float) Math.toDegrees(Math.atan2(y - mCircleBox.centerY(),
				x - mCircleBox.centerX())));
	}

	private static float normalize(float angle) {
		float a = angle % 360f;
		return a < 0f ? a + 360f : a;
	}

	@Override
	protected void onDrag(MotionEvent event) {
		if (!mRotationEnabled || mRadius <= 0f) {
			return;
		}
		float now = angleOf(event.getX(), event.getY());
		mRotationAngle = normalize(mRotationAngle + now - mDragStartAngle);
		mDragStartAngle = now;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			layOutPie(layOut(null));
			mDragStartAngle = angleOf(event.getX(), event.getY());
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		layOutPie(layOut(null));
		PieDataSet set = dataSet();
		if (set == null || mRadius <= 0f) {
			return null;
		}
		float total = set.getYValueSum();
		double distance = Math.hypot(x - mCircleBox.centerX(), y - mCircleBox.centerY());
		float inner = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
		if (total <= 0f || distance > mRadius + dp(set.getSelectionShift()) || distance < inner) {
			return null;
		}
		float angle = normalize(angleOf(x, y) - mRotationAngle);
		float start = 0f;
		for (Entry e : set.getYVals()) {
			float sweep = e.getVal() / total * 360f;
			if (angle >= start && angle < start + sweep) {
				return new Highlight(e.getXIndex(), 0);
			}
			start += sweep;
		}
		return null;
	}
}
