/*
 * Shows a notice page whose text depends on the int extra "type". For typeChangeCar, it sets the
 * page title, heading and body to the change-car request message. Any other value keeps the
 * default title "温馨提示" and the layout's own text.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

/**
 * 温馨提示
 */
public class TipsActivity extends BaseFinalActivity {
	public static final int typeDefault = 0;
	public static final int typeChangeCar = 1;

	TextView title;
	TextView tips;
	private int type = typeDefault;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// A missing extra defaults to 0, which is typeDefault.
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_tips);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// The heading view id comes from the umeng social resource library's R, not the app's R.
		title = (TextView) findViewById(com.umeng_social_sdk_res_lib.R.id.title);
		tips = (TextView) findViewById(R.id.tips);
	}

	/**
	 * Joining with "" shows null arguments as the word "null".
	 */
	private void setInformation(String mainTitle, String titleString, String tipsString) {
		setTitle(mainTitle);
		title.setText("" + titleString);
		tips.setText("" + tipsString);
	}

	@Override
	public void initData() {
		// This default title is replaced when setInformation runs for typeChangeCar.
		setTitle("温馨提示");
		switch (type) {
		case typeChangeCar:
			setInformation("换车申请结果", "换车申请单提交成功", "我们将尽快为您换车，在此期间请保持您的手机处于通信状态");
			break;
		default:
			break;
		}
	}

	@Override
	public void query() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onAfterInit() {
	}

	@Override
	public void submit() {
	}
	@Override
	public void freshUI() {

	}
}
