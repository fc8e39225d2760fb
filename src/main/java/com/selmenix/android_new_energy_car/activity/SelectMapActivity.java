/*
 * Lets the user choose an address on a Baidu map, fill in a contact name and phone, and then
 * either hand the address back to the calling activity or save it as a frequently used address
 * through QryService. initData reads the "TYPE" extra into typeCode, starts continuous location
 * updates and, in edit mode, fills the form from the "data" extra. A map tap drops a marker and
 * starts a reverse geocode, and its callback fills the shared province, city, district and
 * coordinate fields plus the address box. onClick checks the form with checkData, then either sets
 * the result directly or posts a DeliverAddressMaint to QryService, whose reply comes back as a
 * message on handler. The address fields and rtLat/rtLon are also written by onActivityResult when
 * an address is picked from the used-address list.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

public class SelectMapActivity extends BaseFinalActivity implements
		OnMarkerClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		OnClickListener {
	private TextView addContactAddress;//添加为常用到地址
	private Button btnReturnAddress;
	private EditText editAddress;
	private EditText editContactPerson;
	private EditText editTel;
	private View lineAdd;
	private RelativeLayout rlAdd;

	private BaiduMap mBaiduMap;

	private MapView mMapView;

	private InfoWindow mInfoWindow;

	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	View view = null;

	// 搜索相关
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Cleared on the first location fix, so only that fix recenters the map and starts a reverse
	 * geocode; later fixes, which arrive about every 1000 ms, only move the location dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	/**
	 * Stays true in the code here, so every map tap replaces the marker and starts a reverse
	 * geocode.
	 */
	private boolean isMoveMark = true;// 是否点击任意位置添加maker

	/**
	 * The one marker placed by a tap; onMapClick removes the previous one before adding a new one,
	 * so at most one tap marker is on the map.
	 */
	Marker marker;

	BitmapDescriptor mCurrentMarker;

	// 定位的地址信息
	private String city = "";
	private String province = "";
	private String street = "";
	private String streetNumber = "";
	private String district = "";
	private String address = "";

	/**
	 * Null means no coordinate has been chosen yet; checkData rejects a null value, so a result or
	 * request is built only after a reverse geocode, an edit prefill or a picked used address has
	 * set both values.
	 */
	private Double rtLat = null;
	private Double rtLon = null;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;

	/**
	 * Set just before the first-fix reverse geocode, so that its callback is stored in
	 * locationResult instead of overwriting the form; the callback clears it again.
	 */
	private boolean isLocation = false; // 断定定位的标志
	private ReverseGeoCodeResult locationResult = null; // 定位结果

	/**
	 * Null when the caller passed no "data" extra; it is read only in edit mode, behind a null
	 * check.
	 */
	private DeliverAddressMaint getData = null;// 获取传来的参数

	/**
	 * Besides choosing the mode in onClick, this value is passed to setResult as the result code;
	 * it stays 0 if TYPE matched none of the known strings.
	 */
	private int typeCode = 0;// 1002:编辑
								// 1003:添加

	private String id = "";
	/**
	 * Receives QryService replies: what 1 carries an error string in obj and shows it through
	 * CommonTip, and the other cases use the request codes passed to
	 * QryService.deliverAddressMaint in onClick.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String errormsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(errormsg,
						SelectMapActivity.this);
				break;
			// After saving a used address from the add link, only a toast is shown and the
			// activity stays open, so the user can still return the address.
			case HANDLER_CODE_ADD_CONTACT_ADRDESS:
				Toast.makeText(SelectMapActivity.this, "\u5df2\u6dfb\u52a0\u5e38\u7528\u5730\u5740",
						Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_CODE_EDIT_CONTACT_ADRDESS:
				Toast.makeText(SelectMapActivity.this, "\u5df2\u4fee\u6539\u5e38\u7528\u5730\u5740",
						Toast.LENGTH_SHORT).show();
				// The edit reply returns the form contents with the id loaded during prefill or
				// from a picked used address, then closes the activity with typeCode as the result
				// code.
				Intent backData = new Intent();
				DeliverAddressMaint data = new DeliverAddressMaint();
				data.setContactName("" + editContactPerson.getText().toString());
				data.setContactTel("" + editTel.getText().toString());
				data.setAddressName("" + editAddress.getText().toString());
				data.setAddressProvince("" + province);
				data.setAddressId("" + id);
				data.setAddressCity("" + city);
				data.setAddressCountry("" + district);
				data.setAddressLatitude("" + rtLat);
				data.setAddressLongitude("" + rtLon);
				backData.putExtra("data", data);
				setResult(typeCode, backData);
				SelectMapActivity.this.finish();
				break;
			case HANDLER_CODE_RRTURN_ADD_CONTACT_ADRDESS:
				Toast.makeText(SelectMapActivity.this, "\u5df2\u6dfb\u52a0\u5e38\u7528\u5730\u5740",
						Toast.LENGTH_SHORT).show();
				Intent backData2 = new Intent();
				DeliverAddressMaint data2 = new DeliverAddressMaint();
				data2.setContactName("" + editContactPerson.getText().toString());
				data2.setContactTel("" + editTel.getText().toString());
				data2.setAddressName("" + editAddress.getText().toString());
				data2.setAddressProvince("" + province);
				data2.setAddressCity("" + city);
				// The address id is taken from the DeliverAddressMaint in msg.obj, not from the
				// empty id that was sent, so obj must hold that type or the cast throws.
				data2.setAddressId("" + ((DeliverAddressMaint) msg.obj).getAddressId());
				data2.setAddressCountry("" + district);
				data2.setAddressLatitude("" + rtLat);
				data2.setAddressLongitude("" + rtLon);
				backData2.putExtra("data", data2);
				setResult(typeCode, backData2);
				SelectMapActivity.this.finish();

				break;
			default:
				break;
			}
		};
	};

	/**
	 * What codes for handler messages; each is passed to QryService with the request it belongs
	 * to, so the reply reaches the matching case.
	 */
	private final int HANDLER_CODE_ADD_CONTACT_ADRDESS = 1000;
	private final int HANDLER_CODE_EDIT_CONTACT_ADRDESS = 1001;
	private final int HANDLER_CODE_RRTURN_ADD_CONTACT_ADRDESS = 1002;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// The GeoCoder is created here because map taps and the first location fix both call
		// reverseGeoCode on it; setListener attaches this activity as its listener.
		mSearch = GeoCoder.newInstance();
	}

	@Override
	public void setContentView() {
		// May be null; initData uses it only when typeCode is 1002, and only after a null check.
		getData = (DeliverAddressMaint) getIntent().getSerializableExtra(
				"data");
		view = getLayoutInflater().inflate(R.layout.activity_select_map, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		editAddress = (EditText) view.findViewById(R.id.edit_address);
		editContactPerson = (EditText) view
				.findViewById(R.id.edit_contact_person);
		editTel = (EditText) view.findViewById(R.id.edit_tel);
		// 添加常用地址
		addContactAddress = (TextView) view
				.findViewById(R.id.add_contact_address);
		// 返回常用地址
		btnReturnAddress = (Button) view.findViewById(R.id.btn_return_address);
		lineAdd = view.findViewById(R.id.line_add_address);
		rlAdd = (RelativeLayout) view.findViewById(R.id.rl_add_address);

	}

	@Override
	public void initData() {
		// The TYPE string picks the title and typeCode; a null TYPE would throw here, and an
		// unmatched value leaves typeCode at 0, which onClick handles like the plain return modes.
		String type = getIntent().getStringExtra("TYPE");
		if (type.equals("1001")) {
			setTitle("\u9001\u8fbe\u5730");
			typeCode = 1001;
		} else if (type.equals("1000")) {
			setTitle("\u53d1\u8d27\u5730");
			typeCode = 1001;
		} else {
			if (type.equals("1002")) {
				setTitle("\u7f16\u8f91\u5730\u5740");
				typeCode = 1002;
			}else{
				if (type.equals("1003")) {
					setTitle("\u6dfb\u52a0\u5730\u5740");
					typeCode = 1003;
				}
			}
		}
		// The home button opens UsedAddressesActivity with request code 0; onActivityResult fills
		// the form only when that activity answers with result code 1004.
		getHomeBtn().setText("\u5e38\u7528\u5730\u5740");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectMapActivity.this,
						UsedAddressesActivity.class);
				startActivityForResult(intent, 0);

			}
		});

		// Both search objects get this activity as their listener and are destroyed in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mBaiduMap = mMapView.getMap();
		// 添加地图移动事件
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}
		});

		// 对Marker的点击
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {

				return true;
			}
		});

		// 点击地图获取地址信息
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {

				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				// Hides any open info window before the new tap is handled.
				if (mInfoWindow != null) {
					mBaiduMap.hideInfoWindow();
				}

				if (isMoveMark) {
					if (marker != null) {
						marker.remove();
					}
					BitmapDescriptor bdChargeingStatin = BitmapDescriptorFactory
							.fromResource(R.drawable.ami);

					OverlayOptions ooD = new MarkerOptions().position(latLng)
							.icon(bdChargeingStatin).perspective(false)
							.zIndex(7);

					// addOverlay returns a generic Overlay; the cast holds because the options
					// passed are MarkerOptions.
					marker = (Marker) mBaiduMap.addOverlay(ooD);

					Bundle bundle = new Bundle();
					// Tags the marker as one placed by a tap; onMarkerClick reads this extra info.
					bundle.putString("DIY", "DIY");
					marker.setExtraInfo(bundle);

					// The lookup is asynchronous, so the form and coordinate fields change only
					// when onGetReverseGeoCodeResult runs, not here.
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
		// bd09ll coordinates match the LatLng values used by the Baidu map, so a fix can be fed to
		// the map without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span makes the client report a fix about once a second until onDestroy
		// stops it.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// Edit mode hides the used-address button and the add row, then fills the form and the
		// location fields from the record being edited.
		if (typeCode == 1002) {
			getHomeBtn().setVisibility(View.GONE);
			lineAdd.setVisibility(View.GONE);
			rlAdd.setVisibility(View.GONE);
			if (getData != null) {
				String contactName = getData.getContactName();
				editContactPerson.setText(""+contactName);
				String contactTel = getData.getContactTel();
				editTel.setText(""+contactTel);
				String addressName = getData.getAddressName();
				editAddress.setText(""+addressName);
				
				city = getData.getAddressCity();
				
				province = getData.getAddressProvince();
				
				district = getData.getAddressCountry();
				
				id = getData.getAddressId();
				String addressLatitude = getData.getAddressLatitude();
				String addressLongitude = getData.getAddressLongitude();

				// A null or empty coordinate string leaves rtLat/rtLon null, so checkData makes
				// the user tap the map; a non-numeric string makes Double.valueOf throw
				// NumberFormatException.
				if (addressLatitude != null && !addressLatitude.equals("")) {
					rtLat = Double.valueOf(addressLatitude);
				}

				if (addressLongitude != null && !addressLongitude.equals("")) {
					rtLon = Double.valueOf(addressLongitude);
				}

			}
		} else if (typeCode == 1003) {
			getHomeBtn().setVisibility(View.GONE);
			lineAdd.setVisibility(View.GONE);
			rlAdd.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		// Registered here rather than in onBeforeInit; reverse geocode replies are routed to
		// onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		addContactAddress.setOnClickListener(this);
		btnReturnAddress.setOnClickListener(this);
	}

	// 定位监听
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Every fix updates the location dot, using a fixed direction of 100; only the first fix
		 * also moves the camera.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// onDestroy sets mMapView to null, so the guard above drops fixes that arrive after
			// the map is destroyed.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// On the first fix the camera animates to the fix at zoom 14, and a reverse geocode is
			// started with isLocation set so that its reply does not fill the form.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, 14.0f);
				mBaiduMap.animateMapStatus(u);
				isLocation = true;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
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
		// 关闭定位图层
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);

		mBaiduMap.setMyLocationEnabled(false);
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.getExtraInfo();
		return true;
	}

	// 地理编码查询结果回调函数：根据地址返回所在城市的中心经度、纬度。
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	// 逆地理编码方法调用后，会回调该函数，返回包含地址描述的文本。
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// The first-fix reply is only stored in locationResult; clearing isLocation sends later
		// replies (map taps) down the form-filling branch.
		if (isLocation) { // 定位自己一次
			locationResult = arg0;
			isLocation = false;

		} else {
			ReverseGeoCodeResult.AddressComponent s = arg0.getAddressDetail();
			// A failed lookup or a missing address detail returns early and leaves the current
			// fields and form unchanged.
			if (arg0.error != SearchResult.ERRORNO.NO_ERROR || s == null) {
				return;
			}

			// Clears first so that no value from an earlier pick survives; for example, a missing
			// district becomes whatever the new result holds instead of the old one.
			clearInfo();
			city = s.city;
			province = s.province;
			street = s.street;
			streetNumber = s.streetNumber;
			district = s.district;
			address = arg0.getAddress();
			// The coordinates come from the geocode result, and checkData needs them to be
			// non-null.
			rtLat = arg0.getLocation().latitude;
			rtLon = arg0.getLocation().longitude;

			Log.e("Long", "" + district);

			// 收获地址，带回
			editAddress.setText("" + address);

			mBaiduMap.showInfoWindow(mInfoWindow);

		}
	}

	/**
	 * Resets every location field; with the coordinates null, checkData fails until a new lookup,
	 * prefill or pick fills them again.
	 */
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
		if (res != null && res.getAllSuggestions() == null) {
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult res) {
		// A null result or RESULT_NOT_FOUND shows a toast and stops.
		if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SelectMapActivity.this, "\u672a\u627e\u5230\u7ed3\u679c", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (res.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first POI is used: the camera animates to it at zoom 14, with no marker and
			// no change to the address fields.
			PoiInfo poiInfo = res.getAllPoi().get(0);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					poiInfo.location, 14);

			mBaiduMap.animateMapStatus(u);

			return;
		}
		if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// Builds a toast text listing each suggested city with a comma after it; for cities A
			// and B the middle reads "A,B,", between the fixed prefix and suffix.
			String strInfo = "\u5728";
			for (CityInfo cityInfo : res.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "\u627e\u5230\u7ed3\u679c";
			Toast.makeText(SelectMapActivity.this, strInfo, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The three field checks are joined with &&, so only the first empty field gets a toast; after
	 * that, province, city and district must be non-empty and both coordinates non-null. True is
	 * returned only when every check passes.
	 */
	private boolean checkData() {
		boolean flag = true;
		// 联系人添加地址联系电话
		if (doToast("" + editContactPerson.getText().toString(), "\u8054\u7cfb\u4eba")
				&& doToast("" + editAddress.getText().toString(), "\u8054\u7cfb\u5730\u5740")
				&& doToast("" + editTel.getText().toString(), "\u8054\u7cfb\u7535\u8bdd")) {
			if (province == null || city == null || district == null
					|| province.equals("") || city.equals("")
					|| district.equals("")) {
				Toast.makeText(SelectMapActivity.this, "\u70b9\u51fb\u5730\u56fe\u4f4d\u7f6e\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (rtLat == null || rtLon == null) {
				Toast.makeText(SelectMapActivity.this, "\u70b9\u51fb\u5730\u56fe\u4f4d\u7f6e\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f",
						Toast.LENGTH_SHORT).show();
				return false;
			}

		} else {
			return false;
		}
		return flag;
	}

	/**
	 * Returns true for a non-empty string; only the exact empty string fails, so text made of
	 * spaces passes.
	 */
	private boolean doToast(String str, String title) {
		boolean flag = false;
		if (str.equals("")) {
			Toast.makeText(SelectMapActivity.this, "\u8bf7\u586b\u5199" + title,
					Toast.LENGTH_SHORT).show();
			return flag;
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Both buttons run checkData first; a failed check already showed its own toast, so the
		// buttons then do nothing.
		DeliverAddressMaint deliverAddressMaint = null;
		switch (v.getId()) {
		case R.id.add_contact_address:// 添加常用地址
			if (checkData()) {
				deliverAddressMaint = new DeliverAddressMaint();
				// The mobile number comes from the "Auto" preferences, or is "" when none is
				// stored.
				SharedPreferences sp = getSharedPreferences("Auto", MODE_PRIVATE);
				String mobile = sp.getString("mobile", "");
				
				deliverAddressMaint.setMobile("" + mobile);
				deliverAddressMaint.setAddressId("");
				
				deliverAddressMaint.setContactName(""
						+ editContactPerson.getText().toString());
				deliverAddressMaint.setContactTel("" + editTel.getText().toString());
				deliverAddressMaint.setAddressName("" + editAddress.getText().toString());
				deliverAddressMaint.setAddressProvince("" + province);
				deliverAddressMaint.setAddressCity("" + city);
				deliverAddressMaint.setAddressCountry("" + district);
				deliverAddressMaint.setAddressLatitude("" + rtLat);
				deliverAddressMaint.setAddressLongitude("" + rtLon);
				// Flag "01" with an empty id is sent for the add link and for add mode, and "02"
				// with the stored id in edit mode; the handler case is chosen by the code passed
				// as the last argument.
				deliverAddressMaint.setMaintFlag("01");
				QryService.deliverAddressMaint(SelectMapActivity.this,
						handler, deliverAddressMaint,
						HANDLER_CODE_ADD_CONTACT_ADRDESS);
			}
			break;
		case R.id.btn_return_address:// 返回常用地址
			if (checkData()) {
				if (typeCode == 1002) {
					deliverAddressMaint = new DeliverAddressMaint();
					SharedPreferences sp = getSharedPreferences("Auto", MODE_PRIVATE);
					String mobile = sp.getString("mobile", "");
					
					deliverAddressMaint.setMobile("" + mobile);
					deliverAddressMaint.setAddressId("" + id);
					deliverAddressMaint.setContactName(""
							+ editContactPerson.getText().toString());
					deliverAddressMaint.setContactTel("" + editTel.getText().toString());
					deliverAddressMaint.setAddressName("" + editAddress.getText().toString());
					deliverAddressMaint.setAddressProvince("" + province);
					deliverAddressMaint.setAddressCity("" + city);
					deliverAddressMaint.setAddressCountry("" + district);
					deliverAddressMaint.setAddressLatitude("" + rtLat);
					deliverAddressMaint.setAddressLongitude("" + rtLon);
					deliverAddressMaint.setMaintFlag("02");
					QryService.deliverAddressMaint(SelectMapActivity.this,
							handler, deliverAddressMaint,
							HANDLER_CODE_EDIT_CONTACT_ADRDESS);
				}else {
					
					if (typeCode == 1003) {
						Log.e("Long", "typeCode:"+typeCode);
						deliverAddressMaint = new DeliverAddressMaint();
						SharedPreferences sp = getSharedPreferences("Auto", MODE_PRIVATE);
						String mobile = sp.getString("mobile", "");
						
						deliverAddressMaint.setMobile("" + mobile);
						deliverAddressMaint.setAddressId("");
						deliverAddressMaint.setContactName(""
								+ editContactPerson.getText().toString());
						deliverAddressMaint.setContactTel("" + editTel.getText().toString());
						deliverAddressMaint.setAddressName("" + editAddress.getText().toString());
						deliverAddressMaint.setAddressProvince("" + province);
						deliverAddressMaint.setAddressCity("" + city);
						deliverAddressMaint.setAddressCountry("" + district);
						deliverAddressMaint.setAddressLatitude("" + rtLat);
						deliverAddressMaint.setAddressLongitude("" + rtLon);
						deliverAddressMaint.setMaintFlag("01");
						QryService.deliverAddressMaint(SelectMapActivity.this,
								handler, deliverAddressMaint,
								HANDLER_CODE_RRTURN_ADD_CONTACT_ADRDESS);
					} else {
						
						// The plain return modes (typeCode 1001 or 0) set the result directly with
						// no network call and no address id.
						Intent backData = new Intent();
						DeliverAddressMaint data = new DeliverAddressMaint();
						data.setContactName(""
								+ editContactPerson.getText().toString());
						data.setContactTel("" + editTel.getText().toString());
						data.setAddressName("" + editAddress.getText().toString());
						data.setAddressProvince("" + province);
						data.setAddressCity("" + city);
						data.setAddressCountry("" + district);
						data.setAddressLatitude("" + rtLat);
						data.setAddressLongitude("" + rtLon);
						backData.putExtra("data", data);
						setResult(typeCode, backData);
						this.finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		Log.e("Long","arg0:"+arg0+"arg1"+arg1);
		if (arg1 == 1004) {
			DeliverAddressMaint deliverAddressMaint = (DeliverAddressMaint) data
					.getSerializableExtra("data");
			String contactName = deliverAddressMaint.getContactName();
			editContactPerson.setText(""+contactName);
			String contactTel = deliverAddressMaint.getContactTel();
			editTel.setText(""+contactTel);
			String addressName = deliverAddressMaint.getAddressName();
			editAddress.setText(""+addressName);
			
			city = deliverAddressMaint.getAddressCity();
			
			province = deliverAddressMaint.getAddressProvince();
			
			district = deliverAddressMaint.getAddressCountry();
			
			id = deliverAddressMaint.getAddressId();
			String addressLatitude = deliverAddressMaint.getAddressLatitude();
			String addressLongitude = deliverAddressMaint.getAddressLongitude();

			if (addressLatitude != null && !addressLatitude.equals("")) {
				rtLat = Double.valueOf(addressLatitude);
			}

			if (addressLongitude != null && !addressLongitude.equals("")) {
				rtLon = Double.valueOf(addressLongitude);
			}
		}
	}
}
