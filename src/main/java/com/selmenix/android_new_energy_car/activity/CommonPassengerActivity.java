/*
 * Shows the user's saved passengers in a selectable list and returns the chosen ones to the
 * caller. initData binds the adapter to the shared list and sends a query keyed by the stored
 * mobile number. The handler treats what 0 as a QueryPassengerList result and what 1 as an error
 * text. On a result it refills the list and pre-marks entries that match the passengers passed in
 * through the "data" extra. The home button turns the adapter's selected positions into passenger
 * objects, returns them with result code codeBack and finishes. The add button opens
 * PassengerInformationActivity, and a return carrying codeBack triggers a fresh query.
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
import android.widget.Button;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.PassengerAdapter;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.QueryPassengerList;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

public class CommonPassengerActivity extends BaseFinalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used in two ways: as the result code this screen returns with the selection, and as the
	 * result code that triggers a reload when the add screen finishes.
	 */
	public static final int codeBack = 1111;

	private ListView listViewPassenger;
	private Button btnAdd;

	private PassengerAdapter adapter;
	/**
	 * The adapter holds this same instance, and the handler clears and refills it in place; the
	 * adapter's selected positions are indexes into it.
	 */
	private List<PassengerMaint> list;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_common_passenger);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		listViewPassenger = (ListView) findViewById(R.id.list_passenger);
		btnAdd = (Button) findViewById(R.id.btn_add);
	}

	@Override
	public void initData() {
		this.setTitle("常用乘客");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setText("确定");
		getHomeBtn().setOnClickListener(this);

		list = new ArrayList<PassengerMaint>();
		adapter = new PassengerAdapter(this, list);
		listViewPassenger.setAdapter(adapter);
		listViewPassenger.setOnItemClickListener(this);

		// 查询乘客信息列表
		SharedPreferences sp = getSharedPreferences("Auto", Context.MODE_PRIVATE);
		// Falls back to an empty string when no mobile is stored, and the query is still sent with
		// that value.
		String mobile = sp.getString("mobile", "");

		QueryPassengerList queryPassengerList = new QueryPassengerList();
		queryPassengerList.setMobile(mobile);
		// Nothing is shown until the reply reaches handler.
		QryService.queryPassengerList(this, handler, queryPassengerList, 0);
	}

	private void qry() {
		// 查询乘客信息列表
		SharedPreferences sp = getSharedPreferences("Auto", Context.MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");

		QueryPassengerList queryPassengerList = new QueryPassengerList();
		queryPassengerList.setMobile(mobile);
		QryService.queryPassengerList(this, handler, queryPassengerList, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is checked, so any finished child that returns codeBack causes a reload,
		// whatever request code it was started with.
		if (resultCode == CommonPassengerActivity.codeBack) {
			qry();
		}

	}

	@Override
	public void setListener() {
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				QueryPassengerList queryPassengerList = (QueryPassengerList) msg.obj;
				List<PassengerMaint> queryList = queryPassengerList.getQueryList();
				list.clear();
				// Old selections are cleared because they index the previous contents, which are
				// about to be replaced.
				adapter.clearSelectPosList();
				if (queryList != null) {
					list.addAll(queryList);
				}

				// The caller must put an ArrayList of passengers under "data"; it is read again on
				// every query result.
				@SuppressWarnings("unchecked")
				ArrayList<PassengerMaint> passengerMaintList = (ArrayList<PassengerMaint>) getIntent()
						.getSerializableExtra("data");

				// 标记已选中的乘客
				List<Integer> selectList = new ArrayList<Integer>();
				// For each incoming passenger, every list entry whose four fields all match has
				// its index added. For example, if the incoming passenger matches entries 0 and 2,
				// selectList becomes [0, 2]. The same index can be added more than once when the
				// incoming list holds duplicates.
				for (int i = 0; i < passengerMaintList.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						PassengerMaint have = passengerMaintList.get(i);
						PassengerMaint get = list.get(j);

						// equals is called on the incoming passenger's fields, so those four
						// values must be non-null.
						if (have.getCertName().equals(get.getCertName())
								&& have.getCertNo().equals(get.getCertNo())
								&& have.getCertTypeCode().equals(get.getCertTypeCode())
								&& have.getContactMobile().equals(get.getContactMobile())) {
							selectList.add(j);
						}
					}
				}

				adapter.setSelectPosList(selectList);
				adapter.setList(list);
				break;

			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, CommonPassengerActivity.this);
				break;

			}

		};
	};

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
		Intent intent = null;
		boolean isStart = false;

		switch (v.getId()) {

		case R.id.basefinal_home_btn:
			// Each entry is an index into list, and it is valid only for the list's current
			// contents.
			List<Integer> selectPosList = adapter.getSelectPosList();
			if (selectPosList.size() == 0) {
				showAlerDialog("温馨提示", "请选择乘客信息", null);
			} else {
				Intent data = new Intent();

				PassengerMaint passengerMaint;
				Integer pos;

				ArrayList<PassengerMaint> passengerMaints = new ArrayList<PassengerMaint>();
				// Passengers are copied in the order the positions are stored. For example, [2, 0]
				// gives list[2] followed by list[0].
				for (int i = 0; i < selectPosList.size(); i++) {
					pos = selectPosList.get(i);
					passengerMaint = list.get(pos);
					passengerMaints.add(passengerMaint);
				}

				data.putExtra("data", passengerMaints);

				this.setResult(codeBack, data);
				this.finish();
			}
			break;

		case R.id.btn_add:
			Intent it = new Intent();
			it.setClass(this, PassengerInformationActivity.class);
			// The request code is 0, but onActivityResult ignores it and checks only the result
			// code.
			startActivityForResult(it, 0);
			break;

		}

		if (isStart) {
			start_Activity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The adapter owns the selection state that the home button reads back.
		adapter.setSelectPosList(position);
	}

}
