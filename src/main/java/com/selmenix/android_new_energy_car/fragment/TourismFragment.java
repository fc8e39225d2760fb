/*
 * Shows tour line groups for the current city in three grids and opens RecommendedRouteActivity
 * for the group the user taps. initData builds empty lists and adapters, then asks QryService for
 * the groups with the stored mobile and JdaApplication.cityCode, passing in this fragment's
 * handler. The reply arrives in the handler, and setUi sorts it by group type into the three lists
 * and refreshes their adapters. The grids are found in onCreateView, so it must run before
 * initData and setListener.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.RecommendedRouteActivity;
import com.selmenix.android_new_energy_car.adapter.SpotAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineGroup;
import com.selmenix.android_new_energy_car.domain.BusLineGroupListSearch;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.GridViewForSV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旅游线路
 */
public class TourismFragment extends BaseFinalFragment implements OnClickListener{

	private View mainView;
	private GridViewForSV gridViewHotSpots;
	private SpotAdapter hotSpotsAdapter;
	private List<BusLineGroup> hotSpotsList;
	private SpotAdapter OneDayTourAdapter;
	private List<BusLineGroup> OneDayTourList;
	
	private GridViewForSV gridViewOneDayTour;
	private SpotAdapter otherAdapter;
	private List<BusLineGroup> otherList;	
	private GridViewForSV gridViewOther;
	
	private String mobile = "";
	
	
	/**
	 * Case 0 expects msg.obj to be a BusLineGroupListSearch whose query list feeds setUi; case 1
	 * passes a String to CommonTip.commonFailurePrompt.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				BusLineGroupListSearch busLineGroupListSearch = (BusLineGroupListSearch) msg.obj;		
				List<BusLineGroup> queryList = busLineGroupListSearch.getQueryList();			
				
				setUi(queryList);
			}
				break;

			// 下载失败
			case 1: {
				String obj = (String) msg.obj;
				CommonTip.commonFailurePrompt(obj, TourismFragment.this);
			}
				break;
			case 6: {
				String obj = (String) msg.obj;
			}
				break;	
			default:
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		mainView = inflater.inflate(R.layout.fragment_tourism, null);
		// The grids are looked up here rather than in initComponent, which does nothing in this
		// class.
		gridViewHotSpots = (GridViewForSV) mainView.findViewById(R.id.list_hot_spots);
		gridViewOneDayTour = (GridViewForSV) mainView.findViewById(R.id.list_one_day_tour);
		gridViewOther = (GridViewForSV) mainView.findViewById(R.id.list_other);
		
		return mainView;
	}

	@Override
	public void initComponent(View view) {
	}

	@Override
	public void initData() {
		
		// The lists are created empty first so the grids have adapters before the reply arrives;
		// setUi later refills these same list objects.
		hotSpotsList = new ArrayList<>();
		OneDayTourList = new ArrayList<>();
		otherList = new ArrayList<>();

		
		hotSpotsAdapter = new SpotAdapter(getActivity(), hotSpotsList);
		gridViewHotSpots.setAdapter(hotSpotsAdapter);
		
		OneDayTourAdapter = new SpotAdapter(getActivity(), otherList);
		gridViewOneDayTour.setAdapter(OneDayTourAdapter);
		
		otherAdapter = new SpotAdapter(getActivity(), OneDayTourList);
		gridViewOther.setAdapter(otherAdapter);

		// The mobile saved in the "Auto" preferences is sent with the request.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);
		// 取出数据
		mobile = sp.getString("mobile", "");

		BusLineGroupListSearch busLineGroupListSearch = new BusLineGroupListSearch();
		busLineGroupListSearch.setMobile(mobile);
		// Appending an empty string turns cityCode into the String that setCity receives.
		busLineGroupListSearch.setCity(JdaApplication.cityCode+"");
		busLineGroupListSearch.setLineType("02");
		QryService.busLineGroupListSearch(getActivity(), handler, busLineGroupListSearch, 0);
		
	}



	@Override
	public void setListener() {
		gridViewHotSpots.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				// The cast needs BusLineGroup to be Serializable, or it throws ClassCastException
				// at the tap; the object carries the full image URL that setUi built.
				intent.putExtra("data", (Serializable) hotSpotsList.get(position));
				intent.setClass(getActivity(),RecommendedRouteActivity.class);
				getActivity().startActivityForResult(intent, 0);
			}
		});

		gridViewOneDayTour.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				// Position indexes the list that setUi filled for this grid.
				intent.putExtra("data", (Serializable) OneDayTourList.get(position));
				intent.setClass(getActivity(),RecommendedRouteActivity.class);
				getActivity().startActivityForResult(intent, 0);
			}
		});
		
		gridViewOther.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("data", (Serializable) otherList.get(position));
				intent.setClass(getActivity(),RecommendedRouteActivity.class);
				getActivity().startActivityForResult(intent, 0);
			}
		});
		
	}


	@Override
	public void onAfterInit() {
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void setUi(List<BusLineGroup> queryList){
		// All three lists are cleared first, so each reply replaces the previous one rather than
		// adding to it.
		hotSpotsList.clear();
		OneDayTourList.clear();
		otherList.clear();
		
		// Each group's image id is turned into a full address in place, e.g. an id of abc becomes
		// Content.URL followed by iface/attach/qryAttachInfo?id=abc.
		String urlTop = Content.URL + "iface/attach/qryAttachInfo?id=";
		for (int i = 0; i < queryList.size(); i++) {
			BusLineGroup busLineGroup = queryList.get(i);
			String groupType = busLineGroup.getGroupType();
			//将图片路径拼接一下
			String groupImgUrl = busLineGroup.getGroupImgUrl();
			String image = urlTop+groupImgUrl;
			busLineGroup.setGroupImgUrl(image);
			
			// Type "01" goes to the hot-spots grid, "02" to the one-day-tour list and "03" to the
			// other list; a group with any other type appears in no grid.
			if(groupType.equals("01")){
				hotSpotsList.add(busLineGroup);
			}else if(groupType.equals("02")){
				OneDayTourList.add(busLineGroup);
			}else if(groupType.equals("03")){
				otherList.add(busLineGroup);
			}
		}
		// Each adapter receives its list again after refilling, so the grids redraw with the new
		// contents.
		hotSpotsAdapter.setList(hotSpotsList);
		OneDayTourAdapter.setList(OneDayTourList);
		otherAdapter.setList(otherList);
	}
	
}
