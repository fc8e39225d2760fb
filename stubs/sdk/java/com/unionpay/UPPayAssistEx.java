/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (com.unionpay.UPPayAssistEx): starts
 * the plugin's PayActivity for a transaction number; the plugin hands its answer back to the
 * calling activity's onActivityResult as the extra "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Request code the plugin is started with. */
	private static final int REQUEST_PAY = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}
}
