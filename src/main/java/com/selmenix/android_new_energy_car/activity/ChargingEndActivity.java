/*
 * Shows the result of a finished charge, with the order number and the settlement amount taken
 * from the intent extras appNo and settleBal. On destroy it broadcasts the same order-list refresh
 * action that ChargeScheduleActivity sends before opening the order details.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class ChargingEndActivity extends BaseFinalActivity {
	View view = null;
	TextView ddh, xfje;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_charging_end,
				null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		ddh = (TextView) view.findViewById(R.id.ddh);
		xfje = (TextView) view.findViewById(R.id.xfje);
	}

	@Override
	public void initData() {
		setTitle("充电结束");
		// A missing appNo extra is shown as 订单号：null.
		ddh.setText("订单号：" + getIntent().getStringExtra("appNo"));
		// settleBal is shown exactly as received, with no formatting.
		xfje.setText( getIntent().getStringExtra("settleBal"));
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void query() {
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	protected void onDestroy() {
		
		Intent intent = new Intent(
				 "com.selmenix.android.fragment.order");
		sendBroadcast(intent);// 发送广播

		super.onDestroy();
	}
}
