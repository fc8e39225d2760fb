/*
 * Lists the bus lines of a group that arrives as the "data" intent extra. initData sends one query
 * to QryService with line type 02, the group number and the mobile stored in the "Auto"
 * preferences. The handler receives the result as message 0 or an error as message 1. Tapping a
 * line opens TravelTicketActivity, and if that screen returns result code 188, this screen passes
 * the code on and closes as well.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.RecommendedRouteAdapter;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.BusLineGroup;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

public class RecommendedRouteActivity extends BaseFinalActivity implements AdapterView.OnItemClickListener {

	private RecommendedRouteAdapter adapter;
	private XListView listView;
	/**
	 * Read in onBeforeInit; initData dereferences it, so the intent must carry a BusLineGroup.
	 */
	private BusLineGroup data;
	private List<BusLine> list;
	private String city;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BusLineListSearch busLineListSearch = (BusLineListSearch) msg.obj;
				List<BusLine> queryList = busLineListSearch.getQueryList();
				if (queryList != null) {
					// The server's list object replaces the field and is handed to the adapter,
					// while a null list only empties the current one.
					list = queryList;
				} else {
					list.clear();
				}
				adapter.setList(list);

				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, RecommendedRouteActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		data = (BusLineGroup) getIntent().getSerializableExtra("data");
	}

	@Override
	public void setContentView() {

		setContainerView(R.layout.activity_recommended_route);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		listView = (XListView) findViewById(R.id.listview_recommended_route);
	}

	@Override
	public void initData() {
		setTitle("推荐线路");
		list = new ArrayList<BusLine>();
		adapter = new RecommendedRouteAdapter(this, list);
		listView.setAdapter(adapter);
		// Both pull gestures are off because the whole list arrives in one query.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		BusLineListSearch busLineListSearch = new BusLineListSearch();
		busLineListSearch.setLineType("02");
		SharedPreferences sharedPrefernces = getSharedPreferences("Auto", MODE_PRIVATE);
		String mobile = sharedPrefernces.getString("mobile", "");
		String groupNo = data.getGroupNo();
		busLineListSearch.setGroupNo(groupNo);
		busLineListSearch.setMobile(mobile + "");
		// The last argument 0 is the message code for success, which matches case 0 in the
		// handler.
		QryService.busLineListSearch(this, handler, busLineListSearch, 0);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);// 界面切换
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The click position is shifted down by one before indexing, so position 1 maps to the
		// first line in list.
		String lineNo = list.get(position - 1).getLineNo();
		intent.setClass(this, TravelTicketActivity.class);
		intent.putExtra("lineNo", lineNo);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 188 from the ticket screen is passed on to this screen's caller, so the
		// whole chain of screens closes.
		if (resultCode == 188) {
			setResult(188);
			finish();
		}
	}
}
