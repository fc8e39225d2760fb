/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat
 * client here: the handle it makes plays one that supports WeChat Pay. Billing: every pay request
 * is answered unpaid (errCode -2, the user cancelled), on the main looper, to the handler last
 * given to handleIntent. Only a test's own call of answerPaidOnce() makes the next one answer
 * paid (errCode 0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

public class WXAPIFactory {
	/** The WeChat client's SDK level: the first that supports WeChat Pay. */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;

	private static final AtomicBoolean paidOnce = new AtomicBoolean(false);

	/**
	 * Test hook: the next pay request answers paid. Nothing in the app calls it.
	 */
	public static void answerPaidOnce() {
		paidOnce.set(true);
	}

	/**
	 * Context and app id are ignored, unlike the SDK; a new handle drops pay answers until
	 * handleIntent gives it a handler.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi();
	}

	private static final class WXApi implements IWXAPI {
		private IWXAPIEventHandler handler;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return PAY_SUPPORTED_SDK_INT;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only pay requests are taken here; the SDK also passes sign-ins and shares to WeChat.
			if (!(req instanceof PayReq)) {
				return false;
			}
			final IWXAPIEventHandler target = handler;
			final PayResp resp = new PayResp(paidOnce.getAndSet(false) ? ERR_OK : ERR_USER_CANCEL);
			if (target != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						target.onResp(resp);
					}
				});
			}
			return true;
		}

		/**
		 * Keeps the handler that WeChat's answers go to. The intent carries no answer from a
		 * WeChat client here, so none is handled now.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return false;
		}
	}
}
