/*
 * Stand-in for the Alipay Android SDK's PayTask (com.alipay.sdk.app.PayTask): no Alipay client
 * or server here. Billing: every payment answers unpaid, as when the user cancels in the Alipay
 * screen. Only a test's own call of answerPaidOnce() makes the next payment answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
	/** resultStatus of a payment the user cancelled. */
	private static final String STATUS_CANCELLED = "6001";
	/** resultStatus of a payment that went through. */
	private static final String STATUS_PAID = "9000";

	private static final AtomicBoolean paidOnce = new AtomicBoolean(false);

	public PayTask(Activity activity) {
	}

	/**
	 * Test hook: the next pay() answers paid. Nothing in the app calls it.
	 */
	public static void answerPaidOnce() {
		paidOnce.set(true);
	}

	/**
	 * Pays the order described by orderInfo. Blocks the calling thread like the real one, and
	 * answers in the SDK's result form: resultStatus={..};memo={..};result={..}.
	 */
	public String pay(String orderInfo) {
		// This answers at once and shows no screen. Alipay's pay opens its payment screen and
		// returns only when the user has finished there.
		if (paidOnce.getAndSet(false)) {
			return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo
					+ "&success=\"true\"}";
		}
		return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
	}
}
