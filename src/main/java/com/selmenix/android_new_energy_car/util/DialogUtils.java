/*
 * Both public methods follow one path: check the activity, fill a PromptDialog.Builder with title,
 * message and buttons, then return what builder.show() gives back. The dialog is therefore already
 * on screen when the caller receives it. A missing listener is replaced by dismissListener(), so
 * every button at least closes its dialog.
 */
package com.selmenix.android_new_energy_car.util;

import android.app.Activity;
import android.app.Dialog;

import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

/**
 * Builds and shows the app's prompts. A null listener becomes one that only closes the dialog.
 * Nothing is shown, and null is returned, when the activity is gone or finishing.
 */
public class DialogUtils {

	/**
	 * A prompt with 确定 (positiveListener) and 取消 (negativeListener).
	 */
	public static PromptDialog getConfirmDialog(Activity activity, String title, String message,
			PromptDialog.OnClickListener positiveListener, PromptDialog.OnClickListener negativeListener) {
		// A dialog cannot be attached to the window of an activity that is gone or finishing, so
		// callers must accept null here.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		PromptDialog.Builder builder = new PromptDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setButton1("确定", positiveListener != null ? positiveListener : dismissListener());
		builder.setButton2("取消", negativeListener != null ? negativeListener : dismissListener());
		return builder.show();
	}

	/**
	 * A prompt with the single button 确定 (positiveListener).
	 */
	public static PromptDialog getDefaultDialog(Activity activity, String title, String message,
			PromptDialog.OnClickListener positiveListener) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		PromptDialog.Builder builder = new PromptDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setButton1("确定", positiveListener != null ? positiveListener : dismissListener());
		return builder.show();
	}

	/**
	 * A new listener on each call; it keeps no state and only closes the dialog it is handed.
	 */
	private static PromptDialog.OnClickListener dismissListener() {
		return new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		};
	}
}
