/*
 * Stand-in for the UnionPay payment plugin's PayActivity (com.unionpay.uppay.PayActivity). No
 * UnionPay service here. Billing: it finishes at once with pay_result "cancel" (the user
 * cancelled). Only a test's own call of answerPaidOnce() makes the next payment answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayActivity extends Activity {
	private static final AtomicBoolean paidOnce = new AtomicBoolean(false);

	/**
	 * Test hook: the next payment answers "success". Nothing in the app calls it.
	 */
	public static void answerPaidOnce() {
		paidOnce.set(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (paidOnce.getAndSet(false)) {
			data.putExtra("pay_result", "success");
			setResult(RESULT_OK, data);
		} else {
			data.putExtra("pay_result", "cancel");
			setResult(RESULT_CANCELED, data);
		}
		finish();
	}
}
