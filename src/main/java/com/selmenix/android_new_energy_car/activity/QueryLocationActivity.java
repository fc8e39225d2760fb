/*
 * Lets the user pick a place and returns it to the calling activity as a Station. While the search
 * box is empty it shows a Baidu map and lists the POIs that a reverse geocode finds at the map
 * centre, refreshed each time the map loads or stops moving. Typing a keyword hides the map and
 * runs a city POI search into a second list. isOpeanSearchNear records which mode is active, and
 * both the POI callback and onItemClick read it to choose a list. A location client follows the
 * device every second and centres the map on the first fix.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.StationAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.Station;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class QueryLocationActivity extends Activity implements
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener, AdapterView.OnItemClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private Button backBtn;
	private ListView listStation;
	private EditText searchEdit;
	private StationAdapter adapter;
	/**
	 * Keyword search results, backing the adapter for listStation; onGetPoiResult rebuilds it.
	 */
	private List<Station> list;
	/**
	 * This page index is passed to searchInCity. It stays 0 here, so only the first page of
	 * results is ever requested.
	 */
	private int load_Index = 0;
	/**
	 * True while the map mode is showing, which means an empty keyword. It decides which list
	 * onItemClick indexes and whether POI results are applied.
	 */
	private boolean isOpeanSearchNear = true;
	private ImageView imvLoc;
	private RelativeLayout rlMap;
	private ListView listMapPos;
	private StationAdapter mapAdapter;
	/**
	 * Reverse-geocode POIs around the map centre, backing listMapPos.
	 */
	private List<Station> mapList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检索模块初始化
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);// 设置地理编码检索监听者
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);// 设置查询POI相关的监听者
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		setContentView(R.layout.activity_query_location);
		mMapView = (MapView) findViewById(R.id.bmapView);
		imvLoc = (ImageView) findViewById(R.id.imv_loc);
		rlMap = (RelativeLayout) findViewById(R.id.rl_map);
		listMapPos = (ListView) findViewById(R.id.list_map_pos);
		mBaiduMap = mMapView.getMap();
		backBtn = (Button) findViewById(R.id.back_btn);

		listStation = (ListView) findViewById(R.id.list_station);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		list = new ArrayList<Station>();
		mapList = new ArrayList<Station>();
		
		adapter = new StationAdapter(this, list);
		mapAdapter = new StationAdapter(this, mapList);
		listStation.setAdapter(adapter);
		listMapPos.setAdapter(mapAdapter);
		
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs on every edit, so each keystroke fires a new city search. The city
				// comes from JdaApplication.city, which is set elsewhere.
				String keyword = searchEdit.getText().toString();
				String city = JdaApplication.city;

				if (keyword.equals("")) {
					isOpeanSearchNear = true;
					QueryLocationActivity.this.rlMap.setVisibility(View.VISIBLE);
					QueryLocationActivity.this.listStation.setVisibility(View.GONE);
					
				} else {
					// Without a city no search runs and the mode stays as it was, so the previous
					// view remains visible.
					if (city != null && !city.equals("")) {
						isOpeanSearchNear = false;
						QueryLocationActivity.this.rlMap.setVisibility(View.GONE);
						QueryLocationActivity.this.listStation.setVisibility(View.VISIBLE);
						mPoiSearch
								.searchInCity(new PoiCitySearchOption()
										.city(city).keyword(keyword)
										.pageNum(load_Index));
					} else {
						Toast.makeText(QueryLocationActivity.this, "请先选择城市",
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		});

		listStation.setOnItemClickListener(this);
		listMapPos.setOnItemClickListener(this);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QueryLocationActivity.this.finish();
			}
		});

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// myListener is initialised as a field when the activity is constructed, so it already
		// exists at this point.
		mLocClient.registerLocationListener(myListener);// 注册定位监听者
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, and each fix moves the location marker through
		// MyLocationListenner.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// The first nearby list is built once the map has loaded, and again each time a
				// pan or zoom ends.
				setMapPosListInfo();
			}
		});

		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus arg0) {
						setMapPosListInfo();
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {

					}
				});

	}

	/**
	 * Reverse-geocodes whatever point sits at the screen centre. The answer arrives asynchronously
	 * in onGetReverseGeoCodeResult.
	 */
	private void setMapPosListInfo(){

		// 获取地图屏幕中心点坐标
		LatLng centerPos = mBaiduMap.getMapStatus().target;
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(centerPos);
		mSearch.reverseGeoCode(reverseGeoCodeOption);

	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		} else {
			Log.e("Long","位置："+result);
			Log.e("Long",""+result.getAddress());
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// On a null result or an error, the previous nearby list is kept.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		} else {
			List<PoiInfo> poiList = result.getPoiList();
			// The list is cleared before copying, so a successful result with no POI list leaves
			// the nearby list empty. POIs without a location are skipped, so positions in mapList
			// need not match positions in poiList.
			mapList.clear();
			
			if (poiList != null) {
				for (int i = 0; i < poiList.size(); i++) {
					if (poiList.get(i) != null
							&& poiList.get(i).location != null) {
						String address = poiList.get(i).address;
						double latitude = poiList.get(i).location.latitude;
						double longitude = poiList.get(i).location.longitude;
						String name = poiList.get(i).name;
						String city = poiList.get(i).city;
						Station station = new Station();
						station.setAddress(address);
						station.setCity(city);
						station.setLatitude(latitude);
						station.setLongitude(longitude);
						station.setName(name);
						mapList.add(station);
					}

				}
			}
			
			mapAdapter.setList(mapList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The searches and the location client are released here. mMapView is set to null last, so
		// any location callback that arrives afterwards returns early.
		mSearch.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}

		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {

			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// 获取Place详情页检索结果
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result shows a toast whatever the current mode is.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Results are applied only in keyword mode, so a reply that arrives after the box was
			// cleared is dropped. A null POI list leaves the previous entries in place.
			if (isOpeanSearchNear == false) {
				List<PoiInfo> allPoi = result.getAllPoi();
				if (allPoi != null) {
					list.clear();
					for (int i = 0; i < allPoi.size(); i++) {
						if (allPoi.get(i) != null
								&& allPoi.get(i).location != null) {
							String address = allPoi.get(i).address;
							double latitude = allPoi.get(i).location.latitude;
							double longitude = allPoi.get(i).location.longitude;
							String name = allPoi.get(i).name;
							String city = allPoi.get(i).city;
							Station station = new Station();
							station.setCity(city);
							station.setAddress(address);
							station.setLatitude(latitude);
							station.setLongitude(longitude);
							station.setName(name);
							list.add(station);
						}

					}
					adapter.setList(list);
				} else {
					return;
				}
			}
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Direction is fixed at 100 degrees, so the marker's heading does not follow the
			// device; accuracy uses the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，
					// 顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Because of isFirstLoc, the camera jumps to the user at zoom 18 only on the first
			// fix, and later fixes just move the marker. When the animation ends,
			// onMapStatusChangeFinish refreshes the nearby list around the user.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	private LocationClient mLocClient;
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes the list behind the ListView shown in the current mode. The chosen
		// Station goes back as "data" with result code 0, and the caller's "pageName" extra is
		// passed back unchanged.
		if(isOpeanSearchNear){
			Station station = mapList.get(position);
			Intent intent = new Intent();
			intent.putExtra("data", station);
			intent.putExtra("pageName",getIntent().getStringExtra("pageName"));
			setResult(0, intent);
			finish();
		}else{
			Station station = list.get(position);
			Intent intent = new Intent();
			intent.putExtra("pageName",getIntent().getStringExtra("pageName"));
			intent.putExtra("data", station);
			setResult(0, intent);
			finish();
		}

	}

}
