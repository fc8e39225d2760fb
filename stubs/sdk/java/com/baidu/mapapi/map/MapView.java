package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK class of this name, declared in the app's layouts (bmapView). A
 * plain view in place of the map renderer: it draws a blank map with the BaiduMap's lines, markers
 * (their icons, bottom centre on the point) and the device position as a dot with its accuracy
 * circle, holds the info window's view as a child over its point, and turns the user's touches
 * into taps on markers or on the map and drags of the map (see BaiduMap). There are no map tiles.
 */
public class MapView extends FrameLayout {

	private static final int BACKGROUND = 0xFFF2EFE9;
	/** Size in dp of the dot drawn for a marker without an icon, and of the device position. */
	private static final float DOT_DP = 12;
	/** How far in dp around a marker's icon a tap still hits it. */
	private static final float TOUCH_MARGIN_DP = 8;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();
	private final int touchSlop;
	private InfoWindow infoWindow;
	private boolean loaded;

	private float downX;
	private float downY;
	private MapStatus downStatus;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs while the map is not shown, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs while the map is not shown, so there is nothing to pause. */
	public void onPause() {
	}

	/** Empties the map and stops telling the app's listeners anything. */
	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!loaded) {
			loaded = true;
			// This fires as soon as the view is first attached. The SDK's map waits for its tiles
			// to load first.
			post(new Runnable() {
				@Override
				public void run() {
					map.loaded();
				}
			});
		}
	}

	void refresh() {
		requestLayout();
		invalidate();
	}

	void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		ViewParent parent = window.view.getParent();
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(window.view);
		infoWindow = window;
		addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindow() {
		if (infoWindow != null) {
			removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindow != null) {
			View view = infoWindow.view;
			Point point = map.getProjection().toScreenLocation(infoWindow.position);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			int x = point.x - width / 2;
			int y = point.y + infoWindow.yOffset - height;
			view.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This draws no logo, scale bar or zoom buttons, which the SDK's MapView shows by default.
		canvas.drawColor(BACKGROUND);
		for (Overlay overlay : map.overlaysInOrder()) {
			if (overlay instanceof Polyline)
				drawLine(canvas, (Polyline) overlay);
			else if (overlay instanceof Marker)
				drawMarker(canvas, (Marker) overlay);
		}
		if (map.myLocationEnabled && map.myLocationData != null)
			drawMyLocation(canvas, map.myLocationData);
	}

	private void drawLine(Canvas canvas, Polyline line) {
		Path path = new Path();
		for (int i = 0; i < line.points.size(); i++) {
			PointF p = map.getProjection().toScreen(line.points.get(i));
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(line.width);
		paint.setColor(line.color);
		canvas.drawPath(path, paint);
	}

	private void drawMarker(Canvas canvas, Marker marker) {
		RectF bounds = markerBounds(marker);
		Drawable icon = icon(marker.icon);
		if (icon != null) {
			icon.setBounds(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right),
					Math.round(bounds.bottom));
			icon.draw(canvas);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFE53935);
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
		}
	}

	private void drawMyLocation(Canvas canvas, MyLocationData data) {
		float density = getResources().getDisplayMetrics().density;
		PointF p = map.getProjection().toScreen(new LatLng(data.latitude, data.longitude));
		float accuracy = (float) (data.accuracy
				/ map.getProjection().metresPerPixel(data.latitude, map.getMapStatus().zoom));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x331E88E5);
		canvas.drawCircle(p.x, p.y, accuracy, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(p.x, p.y, DOT_DP * density / 2, paint);
	}

	/** Where the marker's icon lies on the view: its bottom centre on the marker's point. */
	private RectF markerBounds(Marker marker) {
		PointF p = map.getProjection().toScreen(marker.position);
		Drawable icon = icon(marker.icon);
		float width;
		float height;
		if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
			width = icon.getIntrinsicWidth();
			height = icon.getIntrinsicHeight();
		} else {
			width = DOT_DP * getResources().getDisplayMetrics().density;
			height = width;
		}
		return new RectF(p.x - width / 2, p.y - height, p.x + width / 2, p.y);
	}

	private Drawable icon(BitmapDescriptor descriptor) {
		if (descriptor == null)
			return null;
		Drawable icon = icons.get(descriptor.resourceId);
		if (icon == null) {
			icon = getResources().getDrawable(descriptor.resourceId);
			icons.put(descriptor.resourceId, icon);
		}
		return icon;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only one-finger drags and taps are handled here. The SDK's map also zooms on a pinch or
		// a double tap, and rotates or tilts with two fingers.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downStatus = map.getMapStatus();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
				map.dragStarted();
			}
			if (dragging)
				map.dragged(downStatus, dx, dy);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging)
				map.dragEnded();
			else
				tap(event.getX(), event.getY());
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				map.dragEnded();
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** A tap on the topmost marker under the finger goes to that marker, else to the map. */
	private void tap(float x, float y) {
		float margin = TOUCH_MARGIN_DP * getResources().getDisplayMetrics().density;
		List<Overlay> ordered = map.overlaysInOrder();
		for (int i = ordered.size() - 1; i >= 0; i--) {
			if (ordered.get(i) instanceof Marker) {
				Marker marker = (Marker) ordered.get(i);
				RectF bounds = markerBounds(marker);
				bounds.inset(-margin, -margin);
				if (bounds.contains(x, y)) {
					map.markerTapped(marker);
					return;
				}
			}
		}
		map.mapTapped(x, y);
	}
}
