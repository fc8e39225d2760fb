/*
 * Shows the cluster point screen, whose confirm button opens ClusterReservationActivity; the other
 * lifecycle hooks do nothing.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selmenix.android.energycar.R;

/**
 * 设置集群点
 * 
 */
public class ClusterPointActivity extends BaseFinalActivity {

	View view = null;
	Button qr = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		    // view must be set here before initComponent looks up the button.
		    view = getLayoutInflater().inflate(R.layout.activity_cluster_point,null);

			setContainerView(view);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		qr = (Button) view.findViewById(R.id.qr);
	}

	@Override
	public void initData() {

		setTitle("集群点");
		// Registered in initData, not setListener. Each tap opens a new reservation screen and
		// leaves this one on the back stack.
		qr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ClusterPointActivity.this, ClusterReservationActivity.class);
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
	public void query() {

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

}
