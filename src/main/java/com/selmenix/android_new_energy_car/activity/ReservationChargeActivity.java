/*
 * A two-choice menu screen. Each row opens another screen with no extras. The base screen's query,
 * fresh-UI and submit hooks are left empty because nothing is loaded or sent here.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selmenix.android.energycar.R;

/**
 * 预约充电, from the home screen (logged in): a charge is reserved in a group at a group point,
 * either by joining a point nearby (JoinClusterPointActivity, then the point's details) or by
 * setting up one's own group at a chosen place and time (DIYClusterActivity).
 */
public class ReservationChargeActivity extends BaseFinalActivity implements View.OnClickListener {

	private LinearLayout joinLilayout; //加入集群
	private LinearLayout diyLilayout; //集群DIY

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_reservation_charge);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		joinLilayout = (LinearLayout) findViewById(R.id.reservation_charge_join_lilayout);
		diyLilayout = (LinearLayout) findViewById(R.id.reservation_charge_diy_lilayout);
	}

	@Override
	public void initData() {
		setTitle("预约充电");
	}

	@Override
	public void setListener() {
		joinLilayout.setOnClickListener(this);
		diyLilayout.setOnClickListener(this);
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
	public void onClick(View v) {
		// Login is not checked here; both rows start their screens directly.
		switch (v.getId()) {
		case R.id.reservation_charge_join_lilayout:
			start_Activity(new Intent(this, JoinClusterPointActivity.class));
			break;
		case R.id.reservation_charge_diy_lilayout:
			start_Activity(new Intent(this, DIYClusterActivity.class));
			break;
		default:
			break;
		}
	}
}
