/*
 * Lists cities for the user to pick and returns the choice to the caller. onAfterInit and the
 * search button both call query, which sends the typed name to QryService.citySearch. The reply
 * comes back on handler, which passes a City to refreshUI or an error text to CommonTip. refreshUI
 * refills cityList and cityNames together, so a tapped row's position indexes the matching
 * CityInfo, and back packs the choice into the result and finishes.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.City;
import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: the cities with the service (citySearch; an empty name lists them all, a name narrows
 * the list). The city tapped goes back to the caller with result code 3, its name as "city" and
 * its code as "cityCode".
 */
public class SelectCityActivity extends BaseFinalActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText searchEdit; //城市名
	private TextView searchTxt; //搜索
	private TextView currentCityTxt; //当前城市
	private ListView cityListv; //城市列表
	private TextView noCityTxt; //无结果

	/**
	 * cityList and cityNames always have the same order and size; cityNames is the list the
	 * adapter shows.
	 */
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private List<String> cityNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * Created with the activity, so its messages are handled on the main thread, where the views
	 * may be changed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a City reply and what 1 an error text; other codes are ignored.
			switch (msg.what) {
			case 0:
				City city = (City) msg.obj;
				refreshUI(city);
				break;
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, SelectCityActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_select_city);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		searchEdit = (EditText) findViewById(R.id.select_city_search_edit);
		searchTxt = (TextView) findViewById(R.id.select_city_search_txt);
		currentCityTxt = (TextView) findViewById(R.id.select_city_current_txt);
		cityListv = (ListView) findViewById(R.id.select_city_listv);
		noCityTxt = (TextView) findViewById(R.id.select_city_no_city_txt);
	}

	@Override
	public void initData() {
		setTitle("选择城市");
		// The adapter wraps cityNames itself, so refreshUI edits that list and calls
		// notifyDataSetChanged instead of making a new adapter.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames);
		cityListv.setAdapter(adapter);
		// The city in use (located or chosen before) can be taken again at once.
		if (Utils.isNotNull(JdaApplication.city) && Utils.isNotNull(JdaApplication.cityCode)) {
			currentCityTxt.setText("当前城市：" + JdaApplication.city);
			currentCityTxt.setVisibility(View.VISIBLE);
		} else {
			currentCityTxt.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		searchTxt.setOnClickListener(this);
		currentCityTxt.setOnClickListener(this);
		cityListv.setOnItemClickListener(this);
	}

	@Override
	public void onAfterInit() {
		query();
	}

	/**
	 * 城市查询 by the name typed (all cities when it is empty).
	 */
	@Override
	public void query() {
		City city = new City();
		// Trimmed so that a name of spaces alone counts as empty and lists every city.
		city.setCityName(searchEdit.getText().toString().trim());
		QryService.citySearch(this, handler, city, 0);
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	private void refreshUI(City city) {
		cityList.clear();
		cityNames.clear();
		// A reply without a list leaves both lists empty, which shows noCityTxt.
		if (city.getQuerycitylist() != null) {
			cityList.addAll(city.getQuerycitylist());
		}
		for (CityInfo cityInfo : cityList) {
			cityNames.add(cityInfo.getOrgShortname());
		}
		adapter.notifyDataSetChanged();
		noCityTxt.setVisibility(cityList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city_search_txt:
			query();
			break;
		case R.id.select_city_current_txt:
			// Returns the app-wide city without a search; this row is visible only when both city
			// and cityCode are set.
			back(JdaApplication.city, JdaApplication.cityCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cityList directly, which holds because cityNames was built from it in
		// the same order.
		CityInfo cityInfo = cityList.get(position);
		back(cityInfo.getOrgShortname(), cityInfo.getOrgCode());
	}

	private void back(String city, String cityCode) {
		Intent it = new Intent();
		it.putExtra("city", city);
		it.putExtra("cityCode", cityCode);
		// 3 is the result code every caller reads a chosen city under.
		setResult(3, it);
		finish_Activity();
	}
}
