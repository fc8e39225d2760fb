/*
 * Inflates activity_cluster_charging into the base container, sets the title, and opens
 * ChargingSettlementActivity when the kscd view is tapped; the other lifecycle hooks are empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class ClusterChargingActivity extends BaseFinalActivity {
	View view = null;
	TextView kscd = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		view = this.getLayoutInflater().inflate(
				R.layout.activity_cluster_charging, null);
		this.setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// kscd is looked up in the inflated view, so setContentView must run first to assign view.
		this.kscd = (TextView) this.view.findViewById(R.id.kscd);
	}

	@Override
	public void initData() {
		this.setTitle("集群充电");
		kscd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClusterChargingActivity.this,
						ChargingSettlementActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void query() {

	}

	@Override
	public void submit() {

	}

}
