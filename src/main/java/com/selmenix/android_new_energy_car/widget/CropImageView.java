/*
 * Keeps a crop rectangle in picture pixels and maps it through the ImageView's image matrix each
 * time it draws or hit-tests, so the frame follows the picture at any view size. setImageBitmap
 * and setAspectRatio both recentre the frame through resetCrop. onTouchEvent turns each pointer
 * position into picture pixels with toPicture and hands the change to moveBy or resizeTo, which
 * keep the frame on the picture. getCroppedImage reads the same rectangle to cut the bitmap, so
 * the frame never needs converting back.
 */
package com.selmenix.android_new_energy_car.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture whole and a crop frame over it with a fixed aspect ratio (setAspectRatio). The
 * user drags the frame to move it and drags a corner to resize it; the picture outside the frame
 * is dimmed. getCroppedImage gives the part of the picture inside the frame, at the picture's own
 * resolution.
 */
public class CropImageView extends ImageView {

	private static final float HANDLE_DP = 24;
	private static final float MIN_SIZE_DP = 40;

	private Bitmap bitmap;
	private int aspectX = 1;
	private int aspectY = 1;
	/** The frame in the picture's own pixels. */
	private final RectF crop = new RectF();

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	/**
	 * View pixels: the dp constants times the screen density. At density 2 a corner grabs touches
	 * within 48 px and the frame's side can go no lower than 80 px.
	 */
	private final float handle;
	private final float minSize;

	/**
	 * TOUCH_MOVE drags the whole frame and TOUCH_RESIZE moves one corner around the anchor.
	 * TOUCH_NONE lets events go on to ImageView.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_MOVE = 1;
	private static final int TOUCH_RESIZE = 2;
	private int touchMode = TOUCH_NONE;
	/** While resizing: the corner that stays put, in picture pixels. */
	private float anchorX, anchorY;
	/**
	 * The previous pointer position, kept in picture pixels so that moveBy gets deltas already in
	 * picture pixels.
	 */
	private float lastX, lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FIT_CENTER shows the whole picture, and the image matrix it yields is what every
		// conversion below relies on.
		setScaleType(ScaleType.FIT_CENTER);
		float density = getResources().getDisplayMetrics().density;
		handle = HANDLE_DP * density;
		minSize = MIN_SIZE_DP * density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(0xFFFFFFFF);
		shadePaint.setColor(0x99000000);
	}

	/**
	 * The frame's width to height ratio, e.g. 10, 10 for a square. The frame is placed again.
	 */
	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		if (aspectRatioX <= 0 || aspectRatioY <= 0) {
			throw new IllegalArgumentException("aspect ratio must be positive");
		}
		aspectX = aspectRatioX;
		aspectY = aspectRatioY;
		resetCrop();
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		resetCrop();
	}

	/**
	 * The part of the picture inside the frame, or null when there is no picture.
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		// Rounds the float frame to whole pixels and clamps it to the bitmap. A frame at left
		// 233.3 with width 533.3 on a 1000-wide picture gives x 233 and w = min(767, 533) = 533.
		int x = Math.max(0, Math.round(crop.left));
		int y = Math.max(0, Math.round(crop.top));
		int w = Math.min(bitmap.getWidth() - x, Math.round(crop.width()));
		int h = Math.min(bitmap.getHeight() - y, Math.round(crop.height()));
		if (w <= 0 || h <= 0) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	/**
	 * The largest frame of the ratio that fits in 80% of the picture, centred.
	 */
	private void resetCrop() {
		if (bitmap == null) {
			crop.setEmpty();
			return;
		}
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		// Example: a 1000×500 picture at 4:3 first tries w 800 and h 600. Since 600 exceeds 400, h
		// becomes 400 and w 533.3, giving the frame 233.3, 50, 766.7, 450.
		float w = bw * 0.8f;
		float h = w * aspectY / aspectX;
		if (h > bh * 0.8f) {
			h = bh * 0.8f;
			w = h * aspectX / aspectY;
		}
		crop.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
	}

	/** Picture pixels per view pixel, from the matrix that fits the picture into the view. */
	private float pictureScale() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		// Only the X scale is read, since FIT_CENTER scales both axes alike. A picture shown at
		// half size has scale 0.5, so this returns 2; a zero or negative scale falls back to 1.
		return values[Matrix.MSCALE_X] > 0 ? 1 / values[Matrix.MSCALE_X] : 1;
	}

	private RectF cropOnView() {
		RectF rect = new RectF(crop);
		getImageMatrix().mapRect(rect);
		// The image matrix maps into the content area, so the padding is added to get view
		// coordinates.
		rect.offset(getPaddingLeft(), getPaddingTop());
		return rect;
	}

	private float[] toPicture(float x, float y) {
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		// Reverses cropOnView: the padding is removed before the inverse matrix takes the point
		// back into picture pixels.
		float[] point = { x - getPaddingLeft(), y - getPaddingTop() };
		inverse.mapPoints(point);
		return point;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || crop.isEmpty()) {
			return;
		}
		RectF frame = cropOnView();
		Path shade = new Path();
		// The outer rectangle is wound clockwise and the frame counterclockwise, so under the
		// default winding fill the frame is a hole and only the outside is shaded.
		shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		shade.addRect(frame, Path.Direction.CCW);
		canvas.drawPath(shade, shadePaint);
		canvas.drawRect(frame, borderPaint);
		// Only the top-left and bottom-right corners get a mark, reaching 2 px outside the border
		// and half the grab distance inward. All four corners still resize.
		float corner = handle / 2;
		canvas.drawRect(frame.left - 2, frame.top - 2, frame.left + corner, frame.top + corner, borderPaint);
		canvas.drawRect(frame.right - corner, frame.bottom - corner, frame.right + 2, frame.bottom + 2, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || crop.isEmpty()) {
			return super.onTouchEvent(event);
		}
		float[] p = toPicture(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			RectF frame = cropOnView();
			float x = event.getX();
			float y = event.getY();
			// Corners are tested before the inside, so a touch near a corner resizes rather than
			// moves. On a frame smaller than two grab distances the top-left test wins first. The
			// anchor is always the opposite corner.
			touchMode = TOUCH_NONE;
			if (near(x, y, frame.left, frame.top)) {
				startResize(crop.right, crop.bottom);
			} else if (near(x, y, frame.right, frame.top)) {
				startResize(crop.left, crop.bottom);
			} else if (near(x, y, frame.left, frame.bottom)) {
				startResize(crop.right, crop.top);
			} else if (near(x, y, frame.right, frame.bottom)) {
				startResize(crop.left, crop.top);
			} else if (frame.contains(x, y)) {
				touchMode = TOUCH_MOVE;
			}
			lastX = p[0];
			lastY = p[1];
			if (touchMode != TOUCH_NONE) {
				// Stops a scrolling parent from taking over the drag, and returning true asks for
				// the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_MOVE) {
				moveBy(p[0] - lastX, p[1] - lastY);
			} else if (touchMode == TOUCH_RESIZE) {
				resizeTo(p[0], p[1]);
			}
			lastX = p[0];
			lastY = p[1];
			invalidate();
			// The events of a gesture that grabbed nothing still go to ImageView.
			return touchMode != TOUCH_NONE || super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean handled = touchMode != TOUCH_NONE;
			touchMode = TOUCH_NONE;
			return handled || super.onTouchEvent(event);
		default:
			return super.onTouchEvent(event);
		}
	}

	private boolean near(float x, float y, float cx, float cy) {
		return Math.abs(x - cx) <= handle && Math.abs(y - cy) <= handle;
	}

	private void startResize(float fixedX, float fixedY) {
		touchMode = TOUCH_RESIZE;
		anchorX = fixedX;
		anchorY = fixedY;
	}

	/** Moves the frame, keeping it on the picture. */
	private void moveBy(float dx, float dy) {
		// Clamps the step so the frame stops at the picture's edge: with left at 10, a step of -30
		// becomes -10.
		dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
		dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
		crop.offset(dx, dy);
	}

	/**
	 * Resizes the frame from the anchored corner toward (x, y), keeping its ratio, its minimum size
	 * and the picture's edges.
	 */
	private void resizeTo(float x, float y) {
		// The signs say which side of the anchor the pointer is on, so the frame can flip across
		// it. Example at 1:1 with anchor 100, 100 and pointer 400, 250: w is 300 and h 150, so h
		// is raised to 300 and the frame becomes 100, 100, 400, 400 if the picture is big enough.
		float signX = x >= anchorX ? 1 : -1;
		float signY = y >= anchorY ? 1 : -1;
		float w = Math.abs(x - anchorX);
		float h = Math.abs(y - anchorY);
		// The ratio is kept by following the side the pointer moved further on.
		if (w * aspectY > h * aspectX) {
			h = w * aspectY / aspectX;
		} else {
			w = h * aspectX / aspectY;
		}
		float maxW = signX > 0 ? bitmap.getWidth() - anchorX : anchorX;
		float maxH = signY > 0 ? bitmap.getHeight() - anchorY : anchorY;
		// Each side is recomputed from the clamped one, so cutting to the room left toward the
		// edge keeps the ratio.
		if (w > maxW) {
			w = maxW;
			h = w * aspectY / aspectX;
		}
		if (h > maxH) {
			h = maxH;
			w = h * aspectX / aspectY;
		}
		// Converts the view-pixel minimum into picture pixels. A resize that would go under it
		// leaves the frame as it was.
		float min = minSize * pictureScale();
		if (w < min || h < min) {
			return;
		}
		float left = signX > 0 ? anchorX : anchorX - w;
		float top = signY > 0 ? anchorY : anchorY - h;
		crop.set(left, top, left + w, top + h);
	}
}
