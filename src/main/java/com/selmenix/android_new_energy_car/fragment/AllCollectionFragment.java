/*
 * Shows the stores for the current account's mobile number, filtered by a store type set
 * beforehand. initData builds the adapter over a shared list and calls qry, which sends a
 * StoreList request through UploadServices together with this fragment's handler. When the handler
 * gets a StoreList back, it either refills the list and shows it, or shows the rl1 view if nothing
 * came back. A string result instead produces a failure prompt. Pull-to-refresh and load-more are
 * switched off.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.CollectionAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.SpendRecordResutlInfo;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

public class AllCollectionFragment extends BaseFinalFragment{
	private RelativeLayout rl1;
	private XListView msgListv;
	private CollectionAdapter adapter;
	/**
	 * One list instance is handed to the adapter. The handler clears and refills it in place
	 * rather than replacing it, so the adapter always sees current data.
	 */
	private List<Store> list=new ArrayList<>();
	/**
	 * Sent with every query, so it must be set before initData triggers the first one.
	 */
	private String storeType="";

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
		
	}

	
	
	public String getStoreType() {
		return storeType;
	}



	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_all_collection, null);
	}

	@Override
	public void initComponent(View view) {
		// initData uses both views found here, so this must run before it.
		msgListv = (XListView) view.findViewById(R.id.all_msg_listv);
		rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
	}

	
	

	@Override
	public void initData() {

		msgListv.setPullLoadEnable(false);
		msgListv.setPullRefreshEnable(false);
		adapter = new CollectionAdapter(getActivity(),list,getActivity());	
		msgListv.setAdapter(adapter);
		qry();
	}

	@Override
	public void setListener() {
	
	}

	@Override
	public void onAfterInit() {
		
	}
	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				StoreList storeList = (StoreList) msg.obj;
				List<Store> queryList = storeList.getQueryList();
				// A null list and an empty list take the same path: the list is cleared and rl1 is
				// shown in place of the list view. That branch does not call notifyDataSetChanged
				// while the list view is hidden.
				if (queryList!=null && queryList.size() != 0 ) {
					list.clear();
					list.addAll(queryList);
					msgListv.setVisibility(View.VISIBLE);
					rl1.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					list.clear();
					msgListv.setVisibility(View.GONE);
					rl1.setVisibility(View.VISIBLE);
				}
				break;

		
			case 1:
				String message1 = (String) msg.obj;
				CommonTip.commonFailurePrompt(message1, AllCollectionFragment.this);
				break;
			}
		};
	};

	private void onLoad() {
		
	}
	private void getMore(final String applyTime ) {
		
	}

	private void getNew() {
		
	}

	protected void refreshUI(SpendRecordResutlInfo resultInfo) {
		
	}

	protected void refreshUI2(SpendRecordResutlInfo resultInfo) {
		
	}
	public void qry() {

		// With no account result loaded, nothing is sent and the list keeps its current contents,
		// with no prompt shown.
		if (JdaApplication.acctResultInfo != null) {
			String mobile = JdaApplication.acctResultInfo.getMobile();

			StoreList storeList = new StoreList();
			storeList.setMobile(mobile);
			storeList.setStoreType(storeType);
		 	UploadServices.queryStoreList(getActivity(), handler, storeList, 0);
	
		}
	}
}
