/*
 * Shows the vehicle-returned success screen: it inflates activity_charging_end into the base
 * container and sets the title, and leaves the other lifecycle hooks required by BaseFinalActivity
 * empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.view.View;

import com.selmenix.android.energycar.R;

public class StillASuccessActivity extends BaseFinalActivity {

	View view = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_charging_end, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("还车成功");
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
