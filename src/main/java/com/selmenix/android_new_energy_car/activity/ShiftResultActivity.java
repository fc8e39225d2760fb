/*
 * Searches bus lines between two stations and lists them; tapping a line opens its details.
 * onBeforeInit reads the two stations from the intent. initData builds the search from their
 * coordinates, the city code and the saved mobile, and sends it with handler as the callback.
 * Handler case 0 replaces list and the adapter's data, and onItemClick maps the tapped row back
 * into that list.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.ShiftResultAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ShiftResultActivity extends BaseFinalActivity implements AdapterView.OnItemClickListener {

	private XListView listView;
	private ShiftResultAdapter adapter;
	private Station fromStation = null;
	private Station toStation = null;
	private List<BusLine> list;
	/**
	 * what 0 carries a BusLineListSearch reply and 1 a failure message. A null query list empties
	 * the current list instead of keeping old rows.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BusLineListSearch busLineListSearch = (BusLineListSearch) msg.obj;
				List<BusLine> queryList = busLineListSearch.getQueryList();
				if (queryList != null) {
					list = queryList;
				}else{
					list.clear();
				}
				adapter.setList(list);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, ShiftResultActivity.this);

				break;
			default:
				break;
			}
		};

	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		fromStation = (Station) getIntent().getSerializableExtra("fromStation");
		toStation = (Station) getIntent().getSerializableExtra("toStation");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_shift_result);
		listView = (XListView) findViewById(R.id.listview_shift_result);
		// Pull to refresh and load more are both off, so results load once per visit.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("搜索结果");
		list = new ArrayList<BusLine>();
		adapter = new ShiftResultAdapter(this, list);
		
		listView.setAdapter(adapter);
		
		BusLineListSearch busLineListSearch = new BusLineListSearch();
		busLineListSearch.setLineType("01");
		// A missing station sends empty coordinate strings rather than leaving the fields out; a
		// missing city code is handled the same way.
		if (fromStation != null) {
			busLineListSearch.setDepartLat(""+fromStation.getLatitude());
			busLineListSearch.setDepartLon(""+fromStation.getLongitude());
		}else{
			busLineListSearch.setDepartLat("");
			busLineListSearch.setDepartLon("");
		}
		if (toStation != null) {
			busLineListSearch.setArriveLat(""+toStation.getLatitude());
			busLineListSearch.setArriveLon(""+toStation.getLongitude());
		}else{
			busLineListSearch.setArriveLat("");
			busLineListSearch.setArriveLon("");
		}
		if(JdaApplication.cityCode == null){
			busLineListSearch.setCity("");
		}else{
			busLineListSearch.setCity(""+JdaApplication.cityCode);
		}
		// mobile comes from the Auto preferences, the store ShiftDetailsActivity also reads; an
		// absent value becomes an empty string.
		SharedPreferences sharePre = getSharedPreferences("Auto",Context.MODE_PRIVATE);
		String mobile = sharePre.getString("mobile", "");
		busLineListSearch.setMobile(""+mobile);
		QryService.busLineListSearch(this, handler, busLineListSearch, 0);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("Long", "position"+position);
		
		// 跳过列表头部和底部
		if (position == 0 || position == (list.size()+1)) {
			return;
		}
		Intent intent = new Intent();
		BusLine busLine = list.get(position - 1);
		String lineNo = busLine.getLineNo();
		intent.putExtra("lineNo", ""+lineNo);
		intent.putExtra("departSiteNo", ""+busLine.getDepartSiteNo());
		intent.setClass(this, ShiftDetailsActivity.class);
		// Started for a result so that a 188 coming back is handled in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On 188 this screen passes the code on to its own caller and closes.
		if (resultCode == 188) {
			this.setResult(188);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
