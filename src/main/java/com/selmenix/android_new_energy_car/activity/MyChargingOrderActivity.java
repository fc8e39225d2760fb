/*
 * Lists the user's charging orders passed in by the launching intent and, on a tap, routes the
 * order by its business status. Status "01" or "02" opens the charge schedule screen with the
 * order's appNo and that status as flag; any other status, null included, opens the prompt screen
 * with type 8. The list comes only from the intent extra, and query, freshUI and submit do nothing
 * here, so the page never reloads on its own. Every tap branch closes this page after starting the
 * next one.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.OrderAdapter;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;

import java.util.List;

public class MyChargingOrderActivity extends BaseFinalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView msgListv;
	private OrderAdapter adapter;
	private List<OrderInfo> list;
	private OrderResultInfo orderResultInfo;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Expects the launcher to put an OrderResultInfo under the "data" key; its query list is
		// kept as the single list that the adapter shows and that onItemClick indexes by position.
		orderResultInfo = (OrderResultInfo) getIntent().getSerializableExtra(
				"data");
		list  = orderResultInfo.getQueryList();

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_my_car);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (ListView) findViewById(R.id.my_car_msg_listv);

	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		setTitle("我的充电订单");
		
		// Needs list from onBeforeInit and msgListv from initComponent to be set before this runs.
		adapter = new OrderAdapter(this, list);
		msgListv.setAdapter(adapter);

	}

	@Override
	public void setListener() {
		msgListv.setOnItemClickListener(this);

	}

	@Override
	public void onAfterInit() {
		freshUI();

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
		switch (v.getId()) {

		default:
			break;
		}
	}

	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		 OrderInfo info = list.get(pos);
		 String order = info.getBusiStatus();
		 // 0: 其他状态, 1: 状态"01", 2: 状态"02"
		 int count = 0;
		    if(order!=null){
		    	  if(order.equals("01")){
		    		  count = 1;
		    	  }
		    	  else if (order.equals("02")){
		    		  count = 2;
		    	  }
		    }
		 
		 // The empty-string concatenation below passes a null appNo on as the text "null" rather
		 // than as a null extra.
		 String appNo = info.getAppNo();
		 switch (count) {
		 case 0:
		
		      Intent intent = new Intent(MyChargingOrderActivity.this,
					PromptActivity.class);
		      intent.putExtra("type", 8);
		      startActivity(intent);
		      finish();
		 break;
		 case 1:
			 Intent intent1 = new Intent(MyChargingOrderActivity.this,
						ChargeScheduleActivity.class);
			 	intent1.putExtra("appNo", ""+appNo);
			 	intent1.putExtra("flag", "01");
				startActivity(intent1);
				finish();
		 break;
		 case 2:
				 Intent intent2 = new Intent(MyChargingOrderActivity.this,
							ChargeScheduleActivity.class);
				 	intent2.putExtra("appNo", ""+appNo);
				 	intent2.putExtra("flag", "02");
					startActivity(intent2);
					finish();
		 		break;
		 default: break;
		 }
		
	 }

}
