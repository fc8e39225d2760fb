/*
 * Shows the booking-success screen, setting only its layout and title; the other hooks are empty.
 * When destroyed, it reads the flag extra and, only for the value 02, starts an activity from a
 * bare Intent. It ignores ActivityNotFoundException and then finishes the normal destruction.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.selmenix.android.energycar.R;

public class OrderSubmitSuccessActivity extends BaseFinalActivity {
    String flag;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_order_submit_success);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("成功预约");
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

	@Override
	protected void onDestroy() {
	flag = getIntent().getStringExtra("flag");
	// Comparing from the literal means a missing extra (null flag) simply skips the branch.
	if ("02".equals(flag)) {
		Intent intent = new Intent(); 
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no activity handles this intent; finish destroying normally
		}
	}
		super.onDestroy();
	}

}
