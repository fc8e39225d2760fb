/*
 * Runs the commute bus search screen: a departure and a destination field above one list that
 * shows recent searches, saved lines or recommended lines, depending on the selected tab. Recent
 * searches are kept as JSON in SharedPreferences under a name built from the stored mobile number.
 * Saved and recommended lines come from service calls whose replies arrive on the handler.
 * whatClick is shared by the tab buttons, the list click listener and the handler, so a late reply
 * for a tab that is no longer shown is dropped. initComponent has to run before initData and
 * setListener, since both use the views it looks up.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.QueryLocationActivity;
import com.selmenix.android_new_energy_car.activity.ShiftDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ShiftResultActivity;
import com.selmenix.android_new_energy_car.adapter.BusCollectionAdapter;
import com.selmenix.android_new_energy_car.adapter.RecommendAdapter;
import com.selmenix.android_new_energy_car.adapter.RouteAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.Route;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommuteFragment extends BaseFinalFragment implements OnClickListener{

	private View mainView;
	private TextView txtAddressFrom;
	private TextView txtAddressTo;
	/**
	 * Departure point. It stays null until the current location or a picked or tapped route fills
	 * it, and while it is null qry does nothing and search only shows a toast.
	 */
	private Station fromStation = null;
	private Station toStation = null;
	private TextView btnHistory;
	private TextView btnCollection;
	private RelativeLayout bodyLayout;
	private Button btnShiftResult;
	private ImageView btnExchange;
	private ListView listview;
	private TextView btnClear;
	private TextView btnRecommend;
	private TextView btnExistingLine;

	// 历史查询
	private List<Route> historyRouteList = null;
	private RouteAdapter routeAdapter;
	// 收藏查询
	private List<Store> collectList = null;
	private BusCollectionAdapter collectionAdapter;
	// 推荐查询
	private List<BusLine> busLineList = null;
	private RecommendAdapter resultAdapter = null;
	// 当前页面
	private static final int clickHistory = 0;
	private static final int clickCollection = 1;
	private static final int clickRecommend = 2;
	/**
	 * Selected tab, recommend by default. It decides what a tapped row means and whether the
	 * handler applies a reply.
	 */
	private int whatClick = clickRecommend;
	
	public void setAddressFrom(Station fromStation){
		// The station must not be null. The empty-string prefix turns a null name into the text
		// "null" instead of passing null on.
		txtAddressFrom.setText(""+fromStation.getName());
		this.fromStation = fromStation;
	}
	public void setAddressTo(Station toStation){
		txtAddressTo.setText(""+toStation.getName());
		this.toStation = toStation;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		mainView = inflater.inflate(R.layout.fragment_commute, null);
		return mainView;
	}

	@Override
	public void initComponent(View v) {
		txtAddressFrom = (TextView) mainView.findViewById(R.id.txt_address_from);
		txtAddressTo = (TextView) mainView.findViewById(R.id.txt_address_to);
		btnHistory = (TextView) mainView.findViewById(R.id.btn_history);
		btnCollection = (TextView) mainView.findViewById(R.id.btn_collection);
		bodyLayout = (RelativeLayout) mainView.findViewById(R.id.body_layout);
		btnShiftResult = (Button) mainView.findViewById(R.id.btn_shift_result);
		btnExchange = (ImageView) mainView.findViewById(R.id.btn_exchange);
		listview = (ListView) mainView.findViewById(R.id.listview);
		btnClear = (TextView) mainView.findViewById(R.id.btn_clear);
		btnRecommend = (TextView) mainView.findViewById(R.id.btn_recommend);
		btnExistingLine = (TextView) mainView.findViewById(R.id.btn_existing_line);
	}

	@Override
	public void initData() {
		// 历史查询
		historyRouteList = getRoute();
		routeAdapter = new RouteAdapter(getActivity(), historyRouteList);
		// 收藏查询
		collectList = new ArrayList<Store>();
		collectionAdapter = new BusCollectionAdapter(getActivity(), collectList);
		// 推荐查询
		busLineList = new ArrayList<BusLine>();
		resultAdapter = new RecommendAdapter(getActivity(), busLineList);
		
		// Without any location object no departure is preset and no recommendation request is
		// sent.
		if(JdaApplication.location==null){
			Toast.makeText(getActivity(), "获取不到当前位置", Toast.LENGTH_SHORT).show();
		}else{
			// A latitude or longitude of exactly 0 is treated as no fix, so fromStation stays
			// null.
			if(JdaApplication.location.getLatitude()!=0
					&&JdaApplication.location.getLongitude()!=0&&JdaApplication.location.getAddress()!=null){
				fromStation = new Station();
				fromStation.setLatitude(JdaApplication.location.getLatitude());
				fromStation.setLongitude(JdaApplication.location.getLongitude());
				Address as = JdaApplication.location.getAddress();
				String addressDetail = JdaApplication.location.getAddrStr();
				// The departure gets coordinates even when some address parts are missing, but its
				// label is only shown when all four parts exist. The label is district, street and
				// street number joined with nothing between them.
				if(addressDetail!=null&&as.district!=null&&as.street!=null&&as.streetNumber!=null){
					fromStation.setAddress(addressDetail);
					fromStation.setName(as.district+as.street+as.streetNumber);
					setAddressFrom(fromStation);
				}
			}
			
			// Recommendations are requested once a location object exists and a departure is set.
			qry();
		}
	}
	private void qry(){
		// No departure means no request, so the recommend list stays as it is (empty when the tab
		// was just selected).
		if (fromStation == null) {
			return;
		}
		BusLineListSearch b = new BusLineListSearch();
		b.setLineType("01");
		// 设置出发站
		b.setDepartLat(fromStation.getLatitude() + "");
		b.setDepartLon(fromStation.getLongitude() + "");
		// 设置目的地
		b.setArriveLat("");
		b.setArriveLon("");

		SharedPreferences ss = getActivity().getSharedPreferences("Auto",
				Activity.MODE_PRIVATE);
		// An unknown user sends an empty mobile string.
		String mobile = ss.getString("mobile", "");
		b.setMobile(mobile + "");
		// The handler's case 3 reads the reply as a BusLineListSearch.
		QryService.busLineListSearch(getActivity(), handler, b, 3);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setListener() {
		txtAddressFrom.setOnClickListener(this);
		txtAddressTo.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		btnCollection.setOnClickListener(this);
		btnShiftResult.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnRecommend.setOnClickListener(this);
		btnExistingLine.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("Long", "whatClick"+whatClick);
				// position indexes the list of the current tab, which matches only because every
				// tab switch also resets the adapter on the ListView.
				if(whatClick==clickHistory){
					Route route = historyRouteList.get(position);
					Station fromStation = route.getFormStation();
					Station toStation = route.getToStation();
					setAddressFrom(fromStation);
					setAddressTo(toStation);
					// search saves this pair again, but saveRoute finds the same coordinates and
					// writes nothing, so history order is unchanged.
					search();
				}else if(whatClick==clickCollection){
					Intent intent = new Intent();
					Store store = collectList.get(position);
					String busNumber = store.getColonyNo();
					intent.putExtra("lineNo", busNumber + "");
					// Saved lines carry no departure stop, so an empty stop number is passed.
					intent.putExtra("departSiteNo", "");
					intent.setClass(getActivity(), ShiftDetailsActivity.class);
					// The request goes through the host activity, so any result returns to the
					// activity's onActivityResult, not to this fragment.
					getActivity().startActivityForResult(intent, 0);
				}else if(whatClick==clickRecommend){
					Intent intent = new Intent();
					BusLine b = busLineList.get(position);
					String busNumber = b.getLineNo();
					intent.putExtra("lineNo", busNumber + "");
					intent.putExtra("departSiteNo", b.getDepartSiteNo() + "");
					intent.setClass(getActivity(), ShiftDetailsActivity.class);
					getActivity().startActivityForResult(intent, 0);
				}
			}
		});
	}

	@Override
	public void onAfterInit() {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean isShow = false;
		switch (v.getId()) {
		case R.id.txt_address_from:
			Intent quertyaddress = new Intent();
			quertyaddress.setClass(getActivity(), QueryLocationActivity.class);
			quertyaddress.putExtra("pageName", CommuteFragment.class.getName()
					+ "");
			// Request code 1000 marks a departure pick. The destination field below uses 1001.
			getActivity().startActivityForResult(quertyaddress, 1000);
			break;
		case R.id.txt_address_to:
			Intent quertyaddress2 = new Intent();
			quertyaddress2.setClass(getActivity(), QueryLocationActivity.class);
			quertyaddress2.putExtra("pageName", CommuteFragment.class.getName()
					+ "");
			getActivity().startActivityForResult(quertyaddress2, 1001);
			break;
		case R.id.btn_exchange:
			// Stations and labels are swapped separately because either station may still be null
			// while its label shows other text. A swap sends no new query.
			Station s = fromStation;
			fromStation = toStation;
			toStation = s;
			String text = txtAddressFrom.getText().toString();
			txtAddressFrom.setText(txtAddressTo.getText().toString() + "");
			txtAddressTo.setText(text + "");
			break;
		case R.id.btn_shift_result:
			search();
			break;
		case R.id.btn_recommend:
			// 推荐查询
			whatClick = clickRecommend;
			bodyLayout.setBackgroundResource(R.drawable.bar3);
			bodyLayout.setPadding(0, 0, 0, 0);
			btnClear.setVisibility(View.GONE);
			// The old results are cleared first, so the list is empty until the case 3 reply
			// arrives, or stays empty when qry returns early.
			busLineList.clear();
			resultAdapter.setList(busLineList);
			listview.setAdapter(resultAdapter);
			btnExistingLine.setVisibility(View.VISIBLE);
			qry();
			break;
		case R.id.btn_history:
			// 历史查询
			whatClick = clickHistory;
			bodyLayout.setBackgroundResource(R.drawable.bar1);
			bodyLayout.setPadding(0, 0, 0, 0);
			routeAdapter.setList(historyRouteList);
			listview.setAdapter(routeAdapter);
			btnClear.setVisibility(View.VISIBLE);
			btnExistingLine.setVisibility(View.GONE);
			break;
		case R.id.btn_collection:
			// 收藏查询
			whatClick = clickCollection;
			bodyLayout.setBackgroundResource(R.drawable.bar2);
			bodyLayout.setPadding(0, 0, 0, 0);
			btnClear.setVisibility(View.GONE);
			collectList.clear();
			collectionAdapter.setList(collectList);
			listview.setAdapter(collectionAdapter);
			btnExistingLine.setVisibility(View.GONE);
			// Saved lines are requested only when account info exists. Otherwise the tab shows an
			// empty list.
			if (JdaApplication.acctResultInfo != null) {
				String mobile = JdaApplication.acctResultInfo.getMobile();
				StoreList s2 = new StoreList();
				s2.setMobile(mobile + "");
				s2.setStoreType("04");
				// The reply comes back on the handler as message 2.
				UploadServices.queryStoreList(getActivity(), handler, s2, 2);
			}
			break;
		case R.id.btn_clear:
			// Clearing applies only to the history tab. Storage is emptied first, then the
			// in-memory list is cleared and the adapter refreshed.
			if (whatClick == clickHistory) {
				// 历史查询
				clearRoute();
				historyRouteList.clear();
				routeAdapter.setList(historyRouteList);
			}
			break;
		case R.id.btn_existing_line:
			intent = new Intent();
			intent.setClass(getActivity(), ShiftResultActivity.class);
			getActivity().startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		if (isShow) {
			start_Activity(intent);
			isShow = !isShow;
		}
	}
	private void search(){
		// A search needs only a departure. A missing destination is passed as a null extra, and
		// such a half route is never added to history.
		if (fromStation != null) {
			Intent it = new Intent();
			it.putExtra("fromStation", fromStation);
			it.putExtra("toStation", toStation);
			if (toStation != null && fromStation != null) {
				saveRoute(fromStation, toStation);
				// History is read back from storage after saving, so the list shows the stored
				// order with the newest entry first.
				historyRouteList = getRoute();
				routeAdapter.setList(historyRouteList);
			}
			it.setClass(getActivity(), ShiftResultActivity.class);
			getActivity().startActivityForResult(it, 0);
		} else {
			Toast.makeText(getActivity(), "请输入地址", Toast.LENGTH_SHORT).show();
		}
	}
	private void clearRoute() {
		SharedPreferences sp = getActivity().getSharedPreferences("Auto",
				Activity.MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();
		sp = getActivity().getSharedPreferences("Route" + mobile,
				Activity.MODE_PRIVATE);
		String json = GsonUtils.toJson(list);
		// Writes an empty JSON array rather than removing the key, so getRoute then parses an
		// empty list.
		sp.edit().putString("list", json).commit();
	}

	private void saveRoute(Station fromStation, Station toStation) {
		SharedPreferences sp = getActivity().getSharedPreferences("Auto",
				Activity.MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();
		sp = getActivity().getSharedPreferences("Route" + mobile,
				Activity.MODE_PRIVATE);
		String json = sp.getString("list", "");
		// An empty or missing entry leaves the list empty instead of parsing.
		if (!json.equals("")) {
			list = new Gson().fromJson(json, new TypeToken<List<Route>>() {
			}.getType());
		}
		boolean isAdd = true;
		for (int i = 0; i < list.size(); i++) {
			Route route = list.get(i);
			Station form = route.getFormStation();
			Station to = route.getToStation();
			// A route counts as a duplicate only when all four coordinates are exactly equal as
			// doubles. Station names are not compared.
			if (fromStation.getLongitude() == form.getLongitude()
					&& fromStation.getLatitude() == form.getLatitude()
					&& toStation.getLongitude() == to.getLongitude()
					&& toStation.getLatitude() == to.getLatitude()) {
				isAdd = false;
				break;
			}
		}

		// A duplicate is neither re-added nor moved to the front, and nothing is written.
		if (isAdd) {
			// History is capped at 10. With 10 stored, the last (oldest) entry at index 9 is
			// dropped and the new route goes in at index 0, so the count stays at 10.
			if (list.size() == 10) {
				list.remove(list.size() - 1);
			}
			Route route = new Route();
			route.setFormStation(fromStation);
			route.setToStation(toStation);
			list.add(0, route);
			String json2 = GsonUtils.toJson(list);
			sp.edit().putString("list", json2).commit();
		}
	}

	/**
	 * Reads the history for the mobile number in the "Auto" preferences. Each number has its own
	 * "Route" file, and an empty number uses the file named plain "Route".
	 */
	private List<Route> getRoute() {
		SharedPreferences sp = getActivity().getSharedPreferences("Auto",
				Activity.MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();
		sp = getActivity().getSharedPreferences("Route" + mobile,
				Activity.MODE_PRIVATE);
		String json = sp.getString("list", "");
		if (!json.equals("")) {
			list = new Gson().fromJson(json, new TypeToken<List<Route>>() {
			}.getType());
		}
		return list;
	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so on
	 * the main thread the list updates here run on the UI thread.
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 carries an error text for CommonTip to show.
				String result = (String) msg.obj;
				// 提示错误信息
				CommonTip.commonFailurePrompt(result,
						CommuteFragment.this);
				break;
			case 3:
				// 推荐线路查询结果
				if(whatClick==clickRecommend){
					BusLineListSearch b = (BusLineListSearch) msg.obj;
					// busLineList is replaced, not filled, so later item clicks index the list
					// that came from the server.
					busLineList = b.getQueryList();
					// A reply without a list is shown as an empty list.
					if (busLineList == null) {
						busLineList = new ArrayList<BusLine>();
					}
					resultAdapter.setList(busLineList);
					listview.setAdapter(resultAdapter);
				}
				break;
			case 2:
				// 收藏列表查询结果
				if(whatClick==clickCollection){
					StoreList store = (StoreList) msg.obj;
					collectList = store.getQueryList();
					collectionAdapter.setList(collectList);
					listview.setAdapter(collectionAdapter);
				}
				break;
			}
		}
	};
}
