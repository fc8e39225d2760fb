/*
 * Builds the rounded copy by painting an opaque mask of the wanted shape, then drawing the source
 * through it with SRC_IN.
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
 * Rounds the corners of a picture. The type says which corners: ALL (347120) rounds all four,
 * TOP (547120) only the upper two, so a card picture meets the straight edge of the text below.
 */
public class BitmapFillet {

	/**
	 * Any type other than TOP, not only ALL, gets all four corners rounded, because fillet tests
	 * for TOP alone.
	 */
	public static final int ALL = 347120;
	public static final int TOP = 547120;

	/**
	 * Returns a copy of bitmap with the corners of the given type rounded by radius pixels;
	 * outside them the copy is transparent.
	 */
	public static Bitmap fillet(int type, Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		RectF rounded = new RectF(0, 0, width, height);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rounded, radius, radius, paint);
		// For a 200×100 picture and radius 12, the round rectangle spans y 0 to 100 and the square
		// fill covers y 50 to 100. That hides the lower corners, which lie in y 88 to 100. This
		// holds while radius is at most half the height.
		if (type == TOP) {
			// The lower half is filled square again, so only the upper corners stay round.
			canvas.drawRect(new RectF(0, height / 2f, width, height), paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
