/*
 * Stand-in for Umeng social SDK's YXCallbackActivity
 * (com.umeng.socialize.yixin.controller.activity.YXCallbackActivity), the screen Yixin returns to
 * after a share. No Yixin client here, so it has nothing to hand on and closes.
 */
package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;
import android.os.Bundle;

public class YXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
