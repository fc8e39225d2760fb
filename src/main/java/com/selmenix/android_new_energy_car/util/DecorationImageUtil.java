/*
 * Builds a rounded-corner copy by painting an opaque round rectangle as a mask on a transparent
 * ARGB_8888 canvas. It then draws the source over it with SRC_IN, which keeps source pixels only
 * where the mask is.
 */
package com.selmenix.android_new_energy_car.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Decorations for pictures shown in the order and account screens.
 */
public class DecorationImageUtil {

	/**
	 * A copy of bitmap with all four corners rounded by pixels; the source is left as it is.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// Set only after the mask is drawn; set any earlier, the mask itself would be drawn with
		// SRC_IN onto an empty canvas and leave nothing.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
