/*
 * Lets the user pick a location on a Baidu map, reverse-geocode it and hand the address back to
 * DIYClusterActivity. A location client centres the map on the first fix, and geocoding that fix
 * gives the city used for keyword POI searches. Tapping the map moves a single marker and geocodes
 * its point. The result fills the address fields and shows an info window with the address and the
 * distance from JdaApplication.location. Tapping that window clears isMoveMark and finishes.
 * onDestroy then passes either the picked address or nothing to DIYClusterActivity.setDIYInfo.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.util.Utils;

public class DIYClusterPointMapActivity extends BaseFinalActivity implements OnMarkerClickListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener,OnGetSuggestionResultListener{

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private EditText searchEdit;
	private ImageButton searchImgb;
	LocationClient mLocClient;
	/**
	 * Receives location fixes from mLocClient once initData registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * 当前的定位模式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	BitmapDescriptor mCurrentMarker;

	private InfoWindow mInfoWindow;
	Marker marker;

	View view = null;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	// 首次定位
	boolean isFirstLoc = true;

	/**
	 * Stays true until the user confirms in the info window. It decides both whether map taps move
	 * the marker and which setDIYInfo overload onDestroy calls.
	 */
	private boolean isMoveMark = true; // 是否创建mark
	private String city = "";
	private String province = "";
	private String street = "";
	private String streetNumber = "";
	private String district = "";
	private String address = "";
	/**
	 * Null until a marker's reverse geocode returns. initMarker skips the distance text while
	 * either value is null.
	 */
	private Double rtLat = null;
	private Double rtLon = null;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;

	/**
	 * Set just before the first-fix geocode so the next reverse-geocode result is stored as
	 * locationResult instead of being treated as a marker address.
	 */
	private boolean isLocation = false;// 是否是定位
	private ReverseGeoCodeResult locationResult = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// The geocoder is created here, before initData and setListener use it for map taps,
		// location fixes and its listener.
		mSearch = GeoCoder.newInstance();
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(
				R.layout.activity_diy_cluster_point_map, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// 地图初始化
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		searchImgb = (ImageButton) view.findViewById(R.id.search_imgbtn);
	}

	@Override
	public void initData() {
		setTitle("DIY集群点位置");
		searchEdit.setHint("请输入搜索的地址");
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mBaiduMap = mMapView.getMap();

		/* 地图状态变化中监听 */
		mBaiduMap
				.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus arg0) {
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {
					}
				});
		/* 给每个poi添加事件监听器 */
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				return true;
			}
		});

		// A map tap hides the current info window. While selection is open, the tap replaces the
		// marker and starts a reverse geocode; the window for the new point is built when that
		// result arrives.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() { // 点击地图其它区域infowindow消失

					@Override
					public boolean onMapPoiClick(MapPoi arg0) {
						return false;
					}

					@Override
					public void onMapClick(LatLng latLng) {

						if (mInfoWindow != null)
							mBaiduMap.hideInfoWindow();
						if (isMoveMark) {
							// 创建marker
							if (marker != null)
								marker.remove();
							BitmapDescriptor bdChargeingStatin = BitmapDescriptorFactory
									.fromResource(R.drawable.icon_cluster_point);
							OverlayOptions ooD = new MarkerOptions()
									.position(latLng).icon(bdChargeingStatin)
									.perspective(false).zIndex(7);

							marker = (Marker) mBaiduMap.addOverlay(ooD);

							Bundle bundle = new Bundle();
							bundle.putString("DIY", "DIY");
							marker.setExtraInfo(bundle);

							// The answer arrives in onGetReverseGeoCodeResult with isLocation
							// false, which fills the address fields from it.
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(latLng));

							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
				});

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is Baidu's latitude/longitude coordinate type. A scan span of 1000 ms asks for a
		// fix about every second.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void setListener() {

		// Registers the activity for geocoder results from both the first-fix and the marker
		// lookups.
		mSearch.setOnGetGeoCodeResultListener(this);

		/* 搜索地址输入--开始搜索按钮监听器 */
		searchEdit
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Triggers on the IME search action or an Enter key event; an empty query
						// is ignored.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// 隐藏输入法
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchEdit.getWindowToken(), 0);
							String searchString = searchEdit.getText()
									.toString();

							if (!searchString.equals("")) {
								String city = "";
								// The city comes from the first-fix geocode. Before that result
								// arrives, the search runs with an empty city.
								if (locationResult != null
										&& locationResult.getAddressDetail() != null) {
									city = locationResult.getAddressDetail().city;
								}
								// 发起检索请求
								mPoiSearch
										.searchInCity((new PoiCitySearchOption())
												.city(city).keyword(searchString)
												.pageNum(0));
							}
						}
						// Returning false leaves the editor's default action handling in place.
						return false;
					}
				});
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
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.setMyLocationEnabled(false);
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mMapView.onDestroy();
		// With mMapView null, any late location callback returns early in onReceiveLocation.
		mMapView = null;
		mSearch.destroy();

		// If the user never confirmed a point, the no-argument setDIYInfo is called. Otherwise the
		// last geocoded fields are passed, with longitude before latitude.
		if (isMoveMark)
			DIYClusterActivity.setDIYInfo();
		else
			DIYClusterActivity.setDIYInfo(city, province, street,
					streetNumber, district, address, rtLon, rtLat);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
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
			// Direction is always 100 whatever the device heading; accuracy uses the fix's radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera, to zoom 14, and asks for its address. Later
			// fixes only update the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location
						.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						14.0f);
				mBaiduMap.animateMapStatus(u);
				isLocation = true;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void initMarker(Marker marker, Double rtLat, Double rtLon,
			String address) {
		View view = getLayoutInflater().inflate(
				R.layout.view_dot_marker_diy_colony, null);
		LinearLayout cj = (LinearLayout) view.findViewById(R.id.cj);
		TextView dz = (TextView) view
				.findViewById(R.id.dot_marker_address_txt);
		TextView jl = (TextView) view
				.findViewById(R.id.dot_marker_length_txt);

		dz.setText("" + address);
		LatLng currentLatLng = null;
		if (JdaApplication.location != null)
			currentLatLng = new LatLng(JdaApplication.location.getLatitude(),
					JdaApplication.location.getLongitude());
		// A distance needs both the app-wide location and the marker coordinates.
		if (JdaApplication.location != null && Utils.isNotNull(rtLat)
				&& Utils.isNotNull(rtLon)) {
			LatLng staLatLng = new LatLng(rtLat, rtLon);
			// DistanceUtil gives metres, so 2500 m becomes 2.5 before Utils.FormatNum formats it
			// and "km" is appended.
			double length = DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000;
			jl.setText(Utils.FormatNum(length) + "km");
		}

		LatLng ll = marker.getPosition();
		view.setAlpha(0);
		// The window is anchored at the marker's position with a vertical offset of -47.
		mInfoWindow = new InfoWindow(view, ll, -47);

		// Tapping the window's cj layout confirms the point: isMoveMark becomes false and
		// onDestroy then passes the stored address fields.
		cj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isMoveMark = false;
				mBaiduMap.hideInfoWindow();
				finish();
			}
		});

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		arg0.getExtraInfo();
		return true;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The first result after a location fix is only kept for the city lookup. Later results
		// need an address detail and a location before anything is replaced.
		if (isLocation) {
			locationResult = result;
			isLocation = false;
		} else {
			if (result == null || result.getAddressDetail() == null
					|| result.getLocation() == null)
				return;
			ReverseGeoCodeResult.AddressComponent addressDetail = result
					.getAddressDetail();
			// Resets every field first, so none keeps a value from an earlier pick.
			clearInfo();
			city = addressDetail.city;
			province = addressDetail.province;
			street = addressDetail.street;
			streetNumber = addressDetail.streetNumber;
			district = addressDetail.district;

			address = result.getAddress();
			rtLat = result.getLocation().latitude;
			rtLon = result.getLocation().longitude;
			initMarker(marker, rtLat, rtLon, address);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	private void clearInfo() {
		city = "";
		province = "";
		street = "";
		streetNumber = "";
		district = "";
		address = "";
		rtLat = null;
		rtLon = null;
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a toast. NO_ERROR moves the camera to the first
		// POI at zoom 14. Other error codes change nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			PoiInfo poiInfo = result
					.getAllPoi().get(0);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					poiInfo.location, 14.0f);
			mBaiduMap.animateMapStatus(u);
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			// For suggested cities A and B, the toast reads "在A,B,找到结果".
			for (CityInfo cityInfo : result
					.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG)
					.show();
		}
	}
}
