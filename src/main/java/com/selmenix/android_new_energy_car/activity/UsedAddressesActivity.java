/*
 * Lists the user's saved delivery addresses and lets them add new ones. initData creates the list
 * and its adapter, then requests the addresses for the mobile stored in the "Auto" preferences.
 * The handler's case 0 passes the reply to refreshUI, which refills that same list in place.
 * Adding goes through SelectMapActivity, and the address it returns is handed to the adapter in
 * onActivityResult.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.AddressAdapter;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.domain.QueryDeliverAddressList;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

public class UsedAddressesActivity extends BaseFinalActivity implements View.OnClickListener{
	private XListView msgListv;// 地址列表
	private List<DeliverAddressMaint> list;
	private AddressAdapter adapter;
	private Button btnAdd;
	
	public List<DeliverAddressMaint> getList() {
		return list;
	}

	public void setList(List<DeliverAddressMaint> list) {
		this.list = list;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//查询所有地址
			case 0:
				QueryDeliverAddressList resultInfo = (QueryDeliverAddressList) msg.obj;
				refreshUI(resultInfo);
			break;
			case 1:
				String message = (String)msg.obj;
				CommonTip.commonFailurePrompt(message, UsedAddressesActivity.this);
			break;
				
			}
		};
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Android only accepts a window feature requested before the content view is set, so this
		// call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public void setContentView() {
		this.setContainerView(R.layout.activity_userd_address);
		msgListv = (XListView) findViewById(R.id.order_msg_listv);
		btnAdd = (Button) findViewById(R.id.btn_add);
		

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}
	
	/**
	 * 刷新地址列表
	 * 
	 * @param resultInfo
	 */
	protected void refreshUI(QueryDeliverAddressList resultInfo) {
		List<DeliverAddressMaint> dataList = resultInfo.getQueryList();
		// Clears and refills the list object the adapter already holds, so a null query list ends
		// as an empty screen; list and adapter must already exist from initData.
		list.clear();
		if (dataList != null) {
			list.addAll(dataList);
		}
		adapter.setList(list);
        adapter.notifyDataSetChanged();

	}

	@Override
	public void initData() {
		setTitle("常用地址");

		list = new ArrayList<DeliverAddressMaint>();
		adapter = new AddressAdapter(this, list);
		msgListv.setAdapter(adapter);

		// Pull-to-refresh and load-more are both off, so the list is loaded only once, by the
		// request below.
		msgListv.setPullLoadEnable(false);
		msgListv.setPullRefreshEnable(false);
		
		btnAdd.setOnClickListener(this);
		QueryDeliverAddressList queryDeliverAddressList=new QueryDeliverAddressList();
		SharedPreferences preferences = getSharedPreferences("Auto",
				MODE_PRIVATE);
		String u = preferences.getString("mobile", "");
		queryDeliverAddressList.setMobile(""
				+ u);
		// Code 0 is the case the handler uses to pass the reply to refreshUI.
		QryService.queryDeliverAddressList(this, handler, queryDeliverAddressList, 0);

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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1002 and 1003 mark an edited or a newly added address returned in the "data"
		// extra; the adapter applies it directly, without a new query.
		if(resultCode==1002){
			DeliverAddressMaint deliverAddressMaint=(DeliverAddressMaint)data.getSerializableExtra("data");;
			adapter.setEdit(deliverAddressMaint);	
		}else if(resultCode==1003){
			DeliverAddressMaint deliverAddressMaint=(DeliverAddressMaint)data.getSerializableExtra("data");;
			adapter.setAdd(deliverAddressMaint);	
			Log.e("Long", "111111");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_add:
		Intent intent = new Intent();
		intent.setClass(this, SelectMapActivity.class);
		// TYPE "1003" has the same value as the result code that onActivityResult treats as a new
		// address.
		intent.putExtra("TYPE", "1003");
		startActivityForResult(intent,0);
		break;

	default:
		break;
	}
		
	}
}
