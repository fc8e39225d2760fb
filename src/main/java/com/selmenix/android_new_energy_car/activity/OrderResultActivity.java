/*
 * Shows a static order-submission result screen. It only sets the layout and the title; every
 * other lifecycle hook is empty, so it loads no data and handles no input.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;

import com.selmenix.android.energycar.R;

public class OrderResultActivity extends BaseFinalActivity {

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_order_result);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("订单提交结果");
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

}
