/*
 * Shows a recharge confirmation screen whose text includes the amount passed in the "money" intent
 * extra.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class RechargeSuccessAcitivity extends BaseFinalActivity {
	TextView czje;
	View view = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		// The inflated layout is kept in view because initComponent looks up the amount label
		// through it.
		view = getLayoutInflater().inflate(R.layout.activity_recharge_success,
				null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		czje = (TextView) view.findViewById(R.id.czje);
	}

	@Override
	public void initData() {
		setTitle("充值成功");
		czje.setText("您本次充值金额为："+ getIntent().getStringExtra("money")+"元");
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
