/*
 * One instance lives with one activity, and its fields carry the state between the three calls.
 * configPlatforms fills shareText, setShareContent fills imageUri, and clickShareBtn builds the
 * intent from whatever they hold at that moment. Calling clickShareBtn first therefore sends a
 * text-only share with neither text nor picture. onDestroy empties the fields.
 */
package com.selmenix.android_new_energy_car.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.selmenix.android_new_energy_car.common.Content;

import java.io.File;

/**
 * Shares a screen of the app as a picture through the system's share chooser (ACTION_SEND), so
 * any installed app that takes pictures can receive it. configPlatforms prepares the text that
 * goes with it, setShareContent takes the picture of a view, clickShareBtn opens the chooser.
 */
public class ShareUtil {

	/**
	 * Every share writes this same name, so each picture replaces the one before it.
	 */
	private static final String SHARE_FILE = "share.png";

	private Activity activity;
	private String shareText;
	private Uri imageUri;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The text sent with every share: the app's name.
	 */
	public void configPlatforms() {
		CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		// loadLabel gives the label from the manifest, or the package name when there is none.
		shareText = label != null ? label.toString() : "";
	}

	/**
	 * Draws view as it is shown now into a picture under Content.SDCARDIMAGE, which the next
	 * share sends. A view not laid out yet gives no picture, and the share then sends the text
	 * alone.
	 */
	public void setShareContent(View view) {
		// Cleared first, so a failed capture never sends an older picture.
		imageUri = null;
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Painted white first, so transparent parts of the view do not stay transparent in the
		// PNG.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		String path = Content.SDCARDIMAGE + SHARE_FILE;
		if (ImageUtil.saveBitmap(path, bitmap, 100)) {
			imageUri = Uri.fromFile(new File(path));
		}
		// Only the saved file is used after this point.
		bitmap.recycle();
	}

	/**
	 * Opens the share chooser with the picture (when there is one) and the text.
	 */
	public void clickShareBtn() {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imageUri != null) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// Lets the receiving app read the picture through the Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		if (shareText != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
		}
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/**
	 * Lets go of the activity and the picture; call from the activity's onDestroy.
	 */
	public void onDestroy() {
		activity = null;
		imageUri = null;
	}
}
