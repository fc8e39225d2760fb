/*
 * Shows rental stations, charging stations and cluster points for the current city on a Baidu map.
 * The user switches between the three kinds with tabs, can search them by name, and can open
 * details or route planning for one. The city code in orgCode comes from the saved preferences,
 * from a city lookup after the first location fix, or from a broadcast, and every station query
 * sends it. Query replies come back through the Handler by message code and become markers whose
 * Bundle extras carry the station object. Tapping a marker opens an InfoWindow; for charging and
 * cluster points this first needs a second detail query.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ChargePointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ClusterPointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DotListActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.RentCarActivity;
import com.selmenix.android_new_energy_car.activity.RoutePlanActivity;
import com.selmenix.android_new_energy_car.activity.SelectCarActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarResultInfo;
import com.selmenix.android_new_energy_car.domain.City;
import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.domain.ColonyDetailInfo;
import com.selmenix.android_new_energy_car.domain.ColonyDetailMXInfo;
import com.selmenix.android_new_energy_car.domain.CountyInfo;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.NearAutoCountyInfo;
import com.selmenix.android_new_energy_car.domain.NearAutoResultInfo;
import com.selmenix.android_new_energy_car.domain.NearDotResultInfo;
import com.selmenix.android_new_energy_car.domain.PileStationDetInfo;
import com.selmenix.android_new_energy_car.listener.MapOnMapClickListener;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.MenuHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for POI, suggestion and geocode searches, but only the geocode
 * and POI-detail callbacks act on the map. initData reads mMapView, which initComponent looks up,
 * and setListener attaches to the mBaiduMap that initData obtains, so these three hooks must run
 * in that order.
 */
public class NearFragment extends BaseFinalFragment implements View.OnClickListener,  OnGetPoiSearchResultListener,
OnGetSuggestionResultListener, OnGetGeoCoderResultListener{
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	/**
	 * Turns a city name into coordinates when a broadcast switches city. The answer arrives in
	 * onGetGeoCodeResult, which moves the map there.
	 */
	private GeoCoder mSearch = null;// 地址编码搜索
	private SuggestionSearch mSuggestionSearch = null;// 建议

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Gets location fixes from mLocClient; it unregisters itself after handling the first fix.
	 */
	private MLocationListenner mlocationListener = new MLocationListenner();
	
	/**
	 * Set to false on the first fix, so the zoom to the user and the unregistering happen only
	 * once.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private InfoWindow  mInfoWindow;

	private LayoutInflater layoutInflater;
	/**
	 * City code sent as the "city" parameter of every station query and passed on to the list
	 * screen. It stays null until preferences, a city lookup or a city-switch broadcast fills it,
	 * and ""+orgCode then yields the text "null".
	 */
	private String orgCode;
	private String orgShortname;
	private MenuHorizontalScrollView menHorizontalScrollView;
	private ImageButton previousImgb;//上页按钮
	private ImageButton nextImgb;//下页按钮
	private EditText searchEdit;
	private ImageButton searchImgb;
	private Button listBtn;
	private Button locationBtn;
	private boolean isUpLevel;
	/**
	 * Marker whose DotInfo extra feeds the charging and cluster detail windows. initOverlay sets
	 * it to the first plotted result, and a marker tap sets it to the tapped marker. Both
	 * initMarker detail variants read it directly, so it must be non-null when message 5 or 6
	 * arrives.
	 */
	private Marker zzMarker;

	private String city; //城市名字
	/**
	 * Broadcasts with this action reset the map and search field for the current tab; senders must
	 * use this exact string.
	 */
	public static final String ACTION_NAME_RESEARCH = "com.selmenix.android.fragment.near.reSearch";
	/**
	 * Broadcasts with this action either open the list screen (extra "type" is "goToList") or
	 * switch city (extras "city" and "cityCode").
	 */
	public static final String ACTION_NAME = "com.selmenix.android.fragment.near";
	

	 /**
	  * Marker icons, created once when the fragment object is built and reused by every overlay
	  * refresh.
	  */
	 BitmapDescriptor bdGatherPonit = BitmapDescriptorFactory.fromResource(R.drawable.icon_charging_point);
	 BitmapDescriptor clusterPoint = BitmapDescriptorFactory.fromResource(R.drawable.icon_cluster_point);
	 BitmapDescriptor clusterPointDiy = BitmapDescriptorFactory.fromResource(R.drawable.icon_cluster_point);
	 BitmapDescriptor bdRentPont = BitmapDescriptorFactory.fromResource(R.drawable.icon_lease_point);
	 BitmapDescriptor pileStation = BitmapDescriptorFactory.fromResource(R.drawable.icon_charging_point);
	 BitmapDescriptor bdCar = BitmapDescriptorFactory.fromResource(R.drawable.near_car);
	 BitmapDescriptor bdBus = BitmapDescriptorFactory.fromResource(R.drawable.near_bus);
	 BitmapDescriptor bdTruck = BitmapDescriptorFactory.fromResource(R.drawable.near_truck);
	private List<DotInfo> dotList = new ArrayList<DotInfo>();//存储所有的点
	
	/**
	 * Selected tab index. qry and the search action map 0, 1 and 2 to the station types "01", "02"
	 * and "03". The Handler checks it again on each reply so that a reply for a tab no longer
	 * shown is dropped.
	 */
	private int whatType = 0;//用户点击的类型 , 0 租赁点 1 充电站  2 集群点
	/**
	 * Offset in degrees used to pull vehicle markers away from their station; setAutoInfo shows a
	 * worked example.
	 */
	private double moveLength = 0.004;//车辆点，移动的距离
	private float level = 14.5F;//地图缩放级别
	/**
	 * Zoom used after a geocoded city switch and when first centering on the user's location.
	 */
	private float initLevel = 14.0F;//搜索城市时，地图初始缩放级别
    /**
     * True after an on-keyboard search and false once the field is emptied or setTab runs. While
     * it is true, each result refresh centers on the first hit and opens its detail window.
     */
    private boolean isSearchPoint = false;//是否是搜索点
    
    private	String locationCity =""; //定位的城市
    /**
     * Lets the first non-search rental result center the map on the user once, then no more.
     */
    private boolean isfirst = true;//第一次到该界面
    
	/**
	 * The station and vehicle lists from the latest rental reply; refreshUI replaces them, and tab
	 * switches and resets clear them.
	 */
	List<AutoCarResultInfo> mdotlist ;//存放所有点
	List<AutoCarInfo> mcarList ;//存放所有车辆
    
    private boolean isSearch = false;//是否是搜索状态

	TextView kcsl = null;
	TextView mcsl = null;
	
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each created view holds
	 * exactly one registration.
	 */
	public void registerBoradcastReceiverResearch() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_RESEARCH);
		this.getActivity().registerReceiver(this.mBroadcastReceiverReSearch, myIntentFilter);
	}
	
	
	
	 private BroadcastReceiver mBroadcastReceiverReSearch = new BroadcastReceiver() {
		 @Override
		public void onReceive(Context context, Intent intent) {
			 // Clears every overlay and the cached lists, then empties the search field.
			 // setText("") runs textWatcher, which sees an empty field and re-queries the current
			 // tab, so the map is refilled without another call here.
			 if (intent.getAction().equals(ACTION_NAME_RESEARCH)){
				 Log.e("Long" ,"点击来的");

				 mBaiduMap.clear();
				    if(mdotlist!=null){
				    	 mdotlist.clear();
				    }
				    if(mcarList!=null){
				    	mcarList.clear();
				    }
				    if(whatType == 0){
				    	// Each tab gets its own hint, matching the hints set in the tab listener
				    	// in setListener.
				    	searchEdit.setText("");
				    	searchEdit.setHint("搜索门店");
				    }else if(whatType == 1){
				    	searchEdit.setText("");
				    	searchEdit.setHint("搜索充电点");
				    }else{
				    	searchEdit.setText("");
				    	searchEdit.setHint("搜索集群点");
				    }

			 }
		}
	    };
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		this.getActivity().registerReceiver(this.mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * Handles both uses of ACTION_NAME; when "type" is absent or empty the intent is taken as a
	 * city switch.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				String type = intent.getStringExtra("type");
				if(type!=null&&!type.equals("")){
					if(type.equals("goToList")){
						// 跳转到列表界面
						Intent it = new Intent(getActivity() ,  DotListActivity.class);
						// Prefers the chosen city name and falls back to the name the location fix
						// reported.
						if(orgShortname!=null&&!orgShortname.equals("")){
							it.putExtra("city", ""+orgShortname);
			    			
		    			}else{
						it.putExtra("city", locationCity);
		    			}
						it.putExtra("cityCode", ""+orgCode);
					    // Uses the tab sent in the intent's "whatType" extra rather than this
					    // fragment's whatType field.
					    it.putExtra("type", ""+intent.getStringExtra("whatType"));
					    Log.e("Long" ,"步骤2：");
					   
					    start_Activity(it);
					}
				}else{
					//切换城市
					mBaiduMap.clear();

					// The "city" extra must be present on a city-switch intent, since the check
					// below calls equals on it.
					String city = intent.getStringExtra("city");
					String cityCode = intent.getStringExtra("cityCode");

					if(city.equals("")||city.equals("")){

					}else{
						
						// Queries the new city's stations for the current tab and stores the code
						// and name, so later searches and the list screen use the new city.
						if(whatType == 0){
							qry("01" ,cityCode);
							orgCode = cityCode;
							orgShortname = city;

						}else if(whatType == 1){
							qry("02" , cityCode);
							orgCode = cityCode;
							orgShortname = city;
						}else {
							qry("03" ,cityCode);
							orgCode = cityCode;
							orgShortname = city;
						}
						
						//根据地址名查询地理位置；
						mSearch.geocode(new GeoCodeOption()
						.city(""+city)
						.address(""+city));
					}
				}
			}
		}
	};

	//偏移量 像素
	private int pmpy = 250;

	/**
	 * Receives replies by message code, as passed to the MapQueryService and QryService calls in
	 * this class: 0 for charging points, 1 for a failure text, 2 for rental stations, 3 for a city
	 * lookup, 4 for cluster points, 5 for charging-station details and 6 for cluster details.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://充电点
				// A charging-point reply that arrives after the user has left tab 1 is ignored, so
				// it cannot draw over another tab's markers.
				if (whatType == 1) {
					NearDotResultInfo resultInfo = (NearDotResultInfo) msg.obj;
					refreshUI(resultInfo);
				}
				break;
			case 1:
				// Failure replies carry a plain message string, which is shown through the common
				// prompt.
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, NearFragment.this);
				break;
			case 2://租赁点
				if (whatType == 0) {
					NearAutoResultInfo nearAutoResultInfo = (NearAutoResultInfo) msg.obj;
					refreshUI(nearAutoResultInfo);
				}
				break;
			case 3://城市查询
				// Reply to the city-name lookup started by the location listener; it sets orgCode
				// and tells MainActivity the city.
				City city = (City) msg.obj;
				refreshUI(city);
				break;
			case 4://集群点
				if (whatType == 2) {
					NearDotResultInfo resultInfo2 = (NearDotResultInfo) msg.obj;
					refreshUI(resultInfo2);
				}
				break;
			case 5:
				// Replies 5 and 6 answer the detail queries started by a marker tap or by the
				// search flow, and each opens the window at zzMarker.
				PileStationDetInfo resultInfo3 = (PileStationDetInfo) msg.obj;
				initMarker(resultInfo3);
				break;
			case 6:
				ColonyDetailInfo resultInfo4 = (ColonyDetailInfo) msg.obj;
				initMarker(resultInfo4);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Emptying the search field, whether by typing or by setText(""), ends search mode, clears the
	 * map and reloads every point of the current tab for orgCode.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!"".equals(s)) {
				// The clear button is shown on any change; the block below hides it again when the
				// field ends up empty.
				searchImgb.setVisibility(View.VISIBLE);
			}
			// 清空输入后重新查询当前类型的点
			if ("".equals(searchEdit.getText().toString())) {
				isSearchPoint = false;
				searchImgb.setVisibility(View.GONE);
				mBaiduMap.clear();
				if (whatType == 0) {
					qry("01", orgCode);
				} else if (whatType == 1) {
					qry("02", orgCode);
				} else {
					qry("03", orgCode);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Both receivers are unregistered in onDestroyView, so registration and unregistration
		// stay paired per view.
		registerBoradcastReceiver();
		registerBoradcastReceiverResearch();
		//初始化poisearch
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
				// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		
		// 初始化地址编码搜索
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against a container.
		return inflater.inflate(R.layout.fragment_near, null) ;
	}
	
	@Override
	public void initComponent(View view) {
		
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		listBtn = (Button)view.findViewById(R.id.home_btn);
		 menHorizontalScrollView = (MenuHorizontalScrollView) view.findViewById(R.id.menu_horiscroview);
		previousImgb = (ImageButton)view.findViewById(R.id.previous_imgb);
		nextImgb = (ImageButton)view.findViewById(R.id.next_imgb);
		searchEdit = (EditText)view.findViewById(R.id.search_edit);
		searchImgb = (ImageButton)view.findViewById(R.id.search_imgbtn);
		locationBtn = (Button)view.findViewById(R.id.near_location_btn);

		
	}

	@Override
	public void initData() {
		
		
		 layoutInflater = LayoutInflater.from(getActivity());

		// Turns on the location layer so that setMyLocationData in the listener draws the user's
		// position.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(mlocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms in bd09ll coordinates, the coordinate type the map uses, so
		// fixes and markers line up without conversion.
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		List<String> tabItemInfoList = new ArrayList<String>();
		tabItemInfoList.add("租赁点");
		tabItemInfoList.add("充电桩");
		tabItemInfoList.add("集群");
		
		// The order of this list sets the tab indices that the tab listener turns into whatType.
		menHorizontalScrollView.initMenu(tabItemInfoList ,previousImgb  , nextImgb);
		
		searchEdit.setHint("请输入查找的地址");
	}

	@Override
	public void setListener() {
		
		// Marker taps go to MOnMarkerClickListener, which acts according to whatType.
		mBaiduMap.setOnMarkerClickListener(new MOnMarkerClickListener());
		mBaiduMap.setOnMapClickListener(new MapOnMapClickListener(mBaiduMap));
		searchImgb.setOnClickListener(this);
		menHorizontalScrollView.setSelectTabMenuI(new MenuHorizontalScrollView.SelectTabMenuI() {
			
			@Override
			public void onSelectTabMenu(int index) {
				// Switching tabs clears the map and cached lists, sets whatType, then empties the
				// search field; the setText("") call runs textWatcher, which sends the query for
				// the new tab.
				Log.e("Long" ,"点击来的");

			
    	    mBaiduMap.clear();
    	    if(mdotlist!=null){
    	    	 mdotlist.clear();
    	    }
    	    if(mcarList!=null){
    	    	mcarList.clear();
    	    }
				if(index==0){
					whatType = 0;
			    	searchEdit.setText("");
			    	searchEdit.setHint("搜索门店");
				}else if(index == 1){
					 whatType = 1;
				    	searchEdit.setText("");
				    	searchEdit.setHint("搜索充电点");
				}else {
				     whatType = 2;
				   	searchEdit.setText("");
					searchEdit.setHint("搜索集群点");
				}
			}
		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                // Reacts to the keyboard's search action or an Enter key event; other editor
                // actions return false so the default handling still runs.
                if (actionId ==  EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    	    	    mBaiduMap.clear();
    	    	    // Marks the coming reply as a search so that refreshUI centers on and opens
    	    	    // the first hit.
    	    	    isSearchPoint = true;
    	    	    if(whatType == 0){
    	    	    	// The search text is sent as "colonyName", next to the station type and
    	    	    	// city code that an unfiltered qry also sends.
    	    	    	Map<String, Object> parame = new HashMap<String, Object>();
    				    parame.put("stationType", "01");
    				    parame.put("city", ""+orgCode);
    				    parame.put("colonyName", searchEdit.getText().toString());
    				    parame.put("mobile", ""+AppInfo.mapUser);
    				    // Rental searches go through nearbySearchAutoType with code 2; charging
    				    // and cluster searches use nearbySearch with codes 0 and 4, matching the
    				    // Handler cases.
    				    MapQueryService.nearbySearchAutoType( getActivity(), handler, 2 , parame );

    	    	    }else if(whatType == 1){
    	    	    	Map<String, Object> param = new HashMap<String, Object>();
    				    param.put("stationType", "02");
    				    param.put("city", ""+orgCode);
    				    param.put("colonyName", searchEdit.getText().toString());
    				    param.put("mobile", ""+AppInfo.mapUser);
    				    MapQueryService.nearbySearch( getActivity(), handler, 0 , param );
    	    	    	
    	    	    }else{
    	    	    Map<String, Object> param = new HashMap<String, Object>();
				    param.put("stationType", "03");
				    param.put("city", ""+orgCode);
				    param.put("colonyName", searchEdit.getText().toString());
				    param.put("mobile", ""+AppInfo.mapUser);
				    MapQueryService.nearbySearch( getActivity(), handler, 4 , param );
    	    	    	
    	    	    }
                    return true;
                }
                return false;
            }
        });
		
		//监听用户输入
		searchEdit.addTextChangedListener(this.textWatcher);
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {

			}
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
			   
			}
			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
		// The location and list buttons share onClick with the clear button, which picks its
		// action by view id.
		locationBtn.setOnClickListener(this);
		listBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
	
	}
	
		
	//刷新marker点 
	public void initOverlay(List<DotInfo> list) {
		// Adds one marker per DotInfo that has coordinates, chooses the icon by station type, and
		// stores the DotInfo in the marker's extras under "DotInfo". It resets zzMarker first, so
		// after a call zzMarker points at a marker from this batch, or is null if no item had
		// coordinates.
		LatLng ll;
		
		OverlayOptions ooD = null;
		zzMarker = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			DotInfo dotInfo = list.get(i);

			// Items without a latitude or longitude are skipped entirely, so they get no marker
			// and can never become zzMarker.
			if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
				 ll = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
				 
				if("01".equals(dotInfo.getStationType())){
					 ooD = new MarkerOptions().position(ll).icon(bdRentPont).perspective(false).zIndex(7);
				}
				else if("02".equals(dotInfo.getStationType())){
					 ooD = new MarkerOptions().position(ll).icon(bdGatherPonit).perspective(false).zIndex(7);
				}else if("03".equals(dotInfo.getStationType())){
					// Cluster points choose their icon by colony type "01" or anything else.
					if("01".equals(dotInfo.getColonyType())){
						 ooD = new MarkerOptions().position(ll).icon(clusterPoint).perspective(false).zIndex(7);
					}else{
						 ooD = new MarkerOptions().position(ll).icon(clusterPointDiy).perspective(false).zIndex(7);
					}
					
				}
				//在地图上添加marker，并显示
				
				Marker marker = (Marker) mBaiduMap.addOverlay(ooD);
				// zzMarker takes the marker of the first list item that has coordinates.
				// The search flow then moves it onto that result and anchors the detail
				// window to it.
				if(zzMarker == null){
					zzMarker = marker;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("DotInfo", dotInfo);
				// The bundle is how a marker click and the detail windows get back the station
				// this marker stands for.
				marker.setExtraInfo(bundle);

			}
		}
	}
	
	
	/**
	 * Plots rental stations from the latest rental reply with the rental icon, storing each
	 * station under "AutoCarResultInfo" in the marker extras.
	 */
	public void initDotOverlay(List<AutoCarResultInfo> list) {
		LatLng ll;
		OverlayOptions ooD = null;
			for (int i = 0; list != null && i < list.size(); i++) {
				AutoCarResultInfo dotInfo = list.get(i);

				if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
					 ll = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
					 ooD = new MarkerOptions().position(ll).icon(bdRentPont).perspective(false).zIndex(7);
					//在地图上添加marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(ooD);
					Bundle bundle = new Bundle();
					// isCarDot=false marks a station marker; the tap handler opens the rental
					// window only for markers flagged this way.
					bundle.putBoolean("isCarDot", false);
					
					bundle.putSerializable("AutoCarResultInfo", dotInfo);
					
					marker.setExtraInfo(bundle);

				}
			}
	}
	
	/**
	 * Plots vehicle markers at the offset positions set by setAutoInfo: "01" gets the car icon,
	 * "02" the bus icon and any other type the truck icon. Each marker is flagged isCarDot=true so
	 * that a tap does not open a station window.
	 */
	public void initCarOverlay(List<AutoCarInfo> list ) {
		LatLng ll;
		OverlayOptions ooD = null;
			for (int i = 0; list != null && i < list.size(); i++) {
				AutoCarInfo dotInfo = list.get(i);

				if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
					 ll = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
					 
					if("01".equals(dotInfo.getAutoType())){
						ooD = new MarkerOptions().position(ll).icon(bdCar).perspective(false).zIndex(7);
					
					}else if("02".equals(dotInfo.getAutoType())){
						ooD = new MarkerOptions().position(ll).icon(bdBus).perspective(false).zIndex(7);
						
					}else{
						ooD = new MarkerOptions().position(ll).icon(bdTruck).perspective(false).zIndex(7);
						
					}
					
					//在地图上添加marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(ooD);

					Bundle bundle = new Bundle();
					
					
					bundle.putSerializable("AutoCarInfo", dotInfo);
					bundle.putBoolean("isCarDot", true);
					marker.setExtraInfo(bundle);

				}
			}
	}
	
	/**
	 * Mode 0 shows the map; any other value hides it.
	 */
	public void  changView(int mode){
		if(mode==0){
			mMapView.setVisibility(View.VISIBLE);
		}else{
			mMapView.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 刷新UI
	 */
	private void refreshUI(City city) {
		// Takes the first matching city from the lookup and publishes its code and name to
		// JdaApplication and to the host activity. The host must be a MainActivity, or the cast
		// fails.
		List<CityInfo> querycitylist = city.getQuerycitylist();
		if (querycitylist != null && querycitylist.size() > 0) {
			CityInfo cityInfo = querycitylist.get(0);
			orgCode = cityInfo.getOrgCode();
			orgShortname = cityInfo.getOrgShortname();
			JdaApplication.cityCode = orgCode;
			JdaApplication.city = orgShortname;
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.setCity(orgShortname, orgCode);
		} else {
			// With no match, a fixed fallback city code and name are used, so orgCode is never
			// left unset after a lookup.
			orgCode = "440300";
			orgShortname = "深圳";
			JdaApplication.cityCode = orgCode;
			JdaApplication.city = orgShortname;
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.setCity(orgShortname, orgCode);
		}
	}

	/**
	 * 刷新UI
	 */
	
	private void refreshUI(NearDotResultInfo resultInfo) {
		// Flattens the per-county lists of a charging or cluster reply into dotList, fills in each
		// point's distance, and plots them. In search mode it then starts the detail query for the
		// first plotted point.
		List<CountyInfo> list = resultInfo.getQueryCountyList();
		// dotList holds only the latest reply, because it is emptied before the county lists are
		// appended.
		dotList.clear();
		LatLng ll;
		
		if (null != list && !list.isEmpty()) {
		
			for(int i =0;i<list.size();i++){
			     List<DotInfo> queryList = list.get(i).getQueryList();
					dotList.addAll(queryList);
			}
			
		}

		LatLng currentLatLng = null;
		// 各点与当前位置的距离
		if (JdaApplication.location != null) {
			currentLatLng = new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());
		}
		for (int i = 0; dotList != null && i < dotList.size(); i++) {
			DotInfo dotInfo = dotList.get(i);
			if (JdaApplication.location != null && Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
				LatLng staLatLng = new LatLng(dotInfo.getRtLat() , dotInfo.getRtLon());
				// DistanceUtil gives meters, so dividing by 1000 gives km; for example, 2350 m
				// becomes 2.35 before FormatNum formats it. Points are given a distance only when
				// a location fix exists.
				final double length = DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000;
				dotInfo.setLength(Utils.FormatNum(length));
			}
		}
		
		// An empty reply adds no markers, and the map stays as the caller cleared it.
		if (null != list && !list.isEmpty()) {
			
			Log.e("Long", ""+dotList);
			initOverlay(dotList);
		}
		if(isSearchPoint){
			 // zzMarker is the first plotted hit after initOverlay, so its DotInfo is the result
			 // to center on and describe.
			 if(zzMarker != null&&dotList != null&&dotList.size() > 0){
	    			DotInfo dotInfo = (DotInfo) zzMarker.getExtraInfo().getSerializable("DotInfo");
	    			Log.e("Long" ,"dotInfo"+dotInfo);
	    				ll = new LatLng(dotInfo.getRtLat() ,dotInfo.getRtLon() );
	    				Point screenLocation = mBaiduMap.getProjection().toScreenLocation(ll);
	    				Point newPoint = new Point();
	    				newPoint.x = screenLocation.x;
	    				// Screen y grows downward, so subtracting pmpy (250 px) aims the camera at
	    				// a point above the marker. The marker then sits 250 px below center,
	    				// leaving room for the window above it; for example, a marker at (540,
	    				// 1200) makes (540, 950) the new center.
	    				newPoint.y = screenLocation.y-pmpy;
                        LatLng fromScreenLocation = mBaiduMap.getProjection().fromScreenLocation(newPoint);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(fromScreenLocation);
        				mBaiduMap.animateMapStatus(u);
        				
        				
        				// Charging results ask for pile details (reply 5) and cluster results ask
        				// for colony details (reply 6). The Handler only calls this method for
        				// tabs 1 and 2, so the default case never acts.
        				switch (whatType) {
						case 1://充电点
							zzMarker.setPosition(ll);
							 MapQueryService.qryStationElecPileInfo(getActivity(),handler,dotInfo.getColonyNo() +"",5);
							break;
						case 2:
							zzMarker.setPosition(ll);
							MapQueryService.qryColonyDetail(getActivity(), handler, dotInfo.getColonyNo()+"", 6);
							break;

						default:
							break;
						}
	    			
	    		}
		}
		
	}

	/**
	 * 刷新UI
	 */
	private void refreshUI(NearAutoResultInfo resultInfo) {
		
		// Builds mdotlist and mcarList from a rental reply. For each station it keeps one vehicle
		// per vehicle type, adds up available and total counts per type onto the station, computes
		// distances and plots the stations. It then either opens the first search hit or, on the
		// first load, centers the map on the user.
		int y;
		
		List<AutoCarResultInfo> dotlist = new ArrayList<AutoCarResultInfo>();
		List<AutoCarInfo> carList = new ArrayList<AutoCarInfo>();//存放所有车辆信息
		for (int i = 0; resultInfo.getQueryCountyList() != null && i < resultInfo.getQueryCountyList().size(); i++) {
			List<AutoCarResultInfo> list = ((NearAutoCountyInfo) resultInfo.getQueryCountyList().get(i)).getQueryPointList();
			
			for ( y = 0; list!=null && y<list.size(); y++) {
				AutoCarResultInfo autoCarResultInfo = list.get(y);
				dotlist.add(autoCarResultInfo);
				List<AutoCarInfo> currentDotAutoList = new ArrayList<AutoCarInfo>();//存放当前dot的车辆信息
				List<AutoCarInfo> autoCarList = autoCarResultInfo.getQueryList();
				for(int z =0 ; autoCarList!=null&&z<autoCarList.size();z++){
					AutoCarInfo autoCarInfo = autoCarList.get(z);
					// Keeps the first vehicle of each type per station. The first vehicle is kept
					// only if it has a type, and later ones only if their type is not already in
					// the list; setAutoInfo also moves each kept vehicle to its offset position.
					if(currentDotAutoList.size() == 0){
						if (Utils.isNotNull(autoCarInfo.getAutoType())) {
							AutoCarInfo setAutoInfo = setAutoInfo(autoCarResultInfo, autoCarInfo);
							
							currentDotAutoList.add(setAutoInfo);
						}
					}else{
						boolean sameType = false;
						for(int t=0;t<currentDotAutoList.size();t++){
							AutoCarInfo dotAutoCarInfo = currentDotAutoList.get(t);
							
							if(Utils.isNotNull(dotAutoCarInfo.getAutoType())){
								if((dotAutoCarInfo.getAutoType()).equals(autoCarInfo.getAutoType())){
									sameType = true;
								}
							}
						}
						if(!sameType){
							AutoCarInfo setAutoInfo = setAutoInfo(autoCarResultInfo, autoCarInfo);
							
							currentDotAutoList.add(setAutoInfo);
						}
					}
				}
				
				// Only the kept per-type vehicles enter carList, so each station adds at most one
				// vehicle per type.
				if(!currentDotAutoList.isEmpty()){
					carList.addAll(currentDotAutoList);
 				}
				
				// 按车型累计可租数与总数
				for(int m = 0 ;m<currentDotAutoList.size();m++){
				// Adds each kept vehicle's autoNum and autoSum onto the station's counts for that
				// type. For example, kept "01" at 2/5 and "02" at 0/2 set haveCar and haveBus and
				// add 2 and 5 to the car counts and 0 and 2 to the bus counts. The values go onto
				// whatever the station object already holds.
				String autoNum = currentDotAutoList.get(m).getAutoNum();
				String autoSum = currentDotAutoList.get(m).getAutoSum();
				
				// Integer.valueOf throws NumberFormatException unless both strings are decimal
				// integers, so autoNum and autoSum must always be filled in.
				Integer num = Integer.valueOf(autoNum);
				Integer sum = Integer.valueOf(autoSum);
				
				if("01".equals(currentDotAutoList.get(m).getAutoType())){
					autoCarResultInfo.setHaveCar(true);
					int carNum = autoCarResultInfo.getCarNum();
					int carSum = autoCarResultInfo.getCarSum();
					carNum = carNum+num;
					carSum = carSum+sum;
					autoCarResultInfo.setCarNum(carNum);
					autoCarResultInfo.setCarSum(carSum);
				}else if("02".equals(currentDotAutoList.get(m).getAutoType())){
					autoCarResultInfo.setHaveBus(true);
					int busNum = autoCarResultInfo.getBusNum();
					int busSum = autoCarResultInfo.getBusSum();
					busNum = busNum+num;
					busSum = busSum+sum;
					autoCarResultInfo.setBusNum(busNum);
					autoCarResultInfo.setBusSum(busSum);
				}else if("03".equals(currentDotAutoList.get(m).getAutoType())){
					autoCarResultInfo.setHaveTruck(true);
					int truckNum = autoCarResultInfo.getTruckNum();
					int truckSum = autoCarResultInfo.getTruckSum();
					truckNum = truckNum+num;
					truckSum = truckSum+sum;
					autoCarResultInfo.setTruckNum(truckNum);
					autoCarResultInfo.setTruckSum(truckSum);
				}
				}
			}
		}
		
		LatLng currentLatLng = null;
		// 各点与当前位置的距离
		if (JdaApplication.location != null) {
			currentLatLng = new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());
		}
		// Same meters-to-km conversion as for charging points; stations keep no distance while
		// there is no location fix.
		for ( y = 0;dotlist!=null&& y<dotlist.size(); y++) {
			AutoCarResultInfo dotInfo = dotlist.get(y);
			if (JdaApplication.location != null && Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
				LatLng staLatLng = new LatLng(dotInfo.getRtLat() , dotInfo.getRtLon());
				final double length = DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000;
				dotInfo.setLength(Utils.FormatNum(length));
			}
		}
		
		
		// Replacing both lists ties the cached data to this reply only; the next reply or a tab
		// switch discards it.
		mdotlist = null;
		mdotlist = dotlist;
		initDotOverlay(mdotlist);
		mcarList = null;
		mcarList = carList;
		
		//搜索时,地图移到第一个结果,并显示该点的信息
		if(isSearchPoint){
			 // Centers the map with the same 250 px upward shift as the tap handler, then opens
			 // the first station's window at its own coordinates instead of at a marker.
			 if(mdotlist != null&&mdotlist.size() > 0){
	    			AutoCarResultInfo dotInfo = mdotlist.get(0);
	    		
                    	LatLng ll = new LatLng(dotInfo.getRtLat() ,dotInfo.getRtLon() );
                    	 Point screenLocation = mBaiduMap.getProjection().toScreenLocation(ll);
        				Point newPoint = new Point();
        				newPoint.x = screenLocation.x;
        				newPoint.y = screenLocation.y-pmpy;
                        LatLng fromScreenLocation = mBaiduMap.getProjection().fromScreenLocation(newPoint);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(fromScreenLocation);
                        mBaiduMap.animateMapStatus(u);
        				initMarker(dotInfo,ll);
	    			
	    		}
		}else{
			Log.e("Long", "isfirst"+isfirst);	
			// isfirst is cleared even when there is no location yet, so this centering is tried
			// only on the first non-search rental reply.
			if(isfirst){
				if (JdaApplication.location != null && Utils.isNotNull(JdaApplication.location.getLatitude()) && Utils.isNotNull(JdaApplication.location.getLongitude())) {
				LatLng	ll = new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initLevel);
					mBaiduMap.animateMapStatus(u);
				}
				isfirst = false;
			}
		}
		
	}
	
	//car类型的点
	public AutoCarInfo setAutoInfo(AutoCarResultInfo autoCarResultInfo  , AutoCarInfo autoCarInfo ){
		
		// Copies the station's name, number and address onto the vehicle and places it around the
		// station, changing the passed object in place and returning it. For a station at (22.500,
		// 114.000), type "01" goes to (22.506, 114.000), type "02" to (22.496, 113.996), and any
		// other type to (22.496, 114.004). Null arguments return the vehicle unchanged.
		if(autoCarResultInfo!=null&&autoCarInfo!=null){
			autoCarInfo.setColonyName(autoCarResultInfo.getColonyName());
			autoCarInfo.setColonyNo(autoCarResultInfo.getColonyNo());
		 	autoCarInfo.setColonyAddr(autoCarResultInfo.getColonyAddr());
		 	if("01".equals(autoCarInfo.getAutoType())){
			   autoCarInfo.setRtLat(autoCarResultInfo.getRtLat()+moveLength+0.002);
			   autoCarInfo.setRtLon(autoCarResultInfo.getRtLon());
		   }else if( "02".equals(autoCarInfo.getAutoType())) {
			   autoCarInfo.setRtLat(autoCarResultInfo.getRtLat()-moveLength);
			   autoCarInfo.setRtLon(autoCarResultInfo.getRtLon()-moveLength);
		   }else{
			   autoCarInfo.setRtLat(autoCarResultInfo.getRtLat()-moveLength);
			   autoCarInfo.setRtLon(autoCarResultInfo.getRtLon()+moveLength);
		   }
		}
		
		return autoCarInfo;
	}
	
	//集群点
	public void initMarker(ColonyDetailInfo colonyDetailInfo) {
		
		// Builds the cluster detail window for the DotInfo stored on zzMarker, showing the number
		// of entries in the colony detail list. The window is anchored 47 px above zzMarker's
		// position.
		final DotInfo dotInfo = (DotInfo) zzMarker.getExtraInfo().getSerializable("DotInfo");
		View view = getActivity().getLayoutInflater().inflate(R.layout.view_dot_marker_colony3, null);

		TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
		TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
		TextView dotTelTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
		TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
		LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
		LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);
		TextView yysd = (TextView) view.findViewById(R.id.yysl);
		
		TextView txtTel = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
		txtTel.setText("联系电话："+dotInfo.getRtTel());
		
		List<ColonyDetailMXInfo> queryList = colonyDetailInfo.getQueryList();
		// A missing detail list shows "0" rather than failing.
		if(queryList==null){
			yysd.setText("0");
		}else{
			yysd.setText(""+queryList.size());
		}
		
		if (dotInfo != null) {
			dotNameTxt.setText(dotInfo.getColonyName());
			lengthTxt.setText(dotInfo.getLength() + "km");
			addressTxt.setText("地址：" + dotInfo.getColonyAddr());
		}
		
		// Logged-in users go to the detail screen for the point's station type; everyone else goes
		// to login. A station type outside "01" to "03" leaves the intent null.
		rentCarLilayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = null;
						
						if (JdaApplication.isLogin) {
							
							if ("01".equals(dotInfo.getStationType())) {
								it = new Intent(getActivity(), RentCarActivity.class);
							} else if ("02".equals(dotInfo.getStationType())) {
								it = new Intent(getActivity(), ChargePointDetailsActivity.class);
								it.putExtra("ID", dotInfo.getColonyNo()+"");
								it.putExtra("距离", dotInfo.getLength() + "Km");
							} else if ("03".equals(dotInfo.getStationType())) {
								Log.e("Long", "ppp");
								it = new Intent(getActivity(), ClusterPointDetailsActivity.class);
								it.putExtra("ID", dotInfo.getColonyNo()+"");
								it.putExtra("colonytype", dotInfo.getColonyType()+"");
								it.putExtra("距离", dotInfo.getLength() + "Km");
							}
						} else {
							it = new Intent(getActivity(), LoginActivity.class);
						}
						start_Activity(it);
					}
				});
				// Route planning gets the point's coordinates and name as the destination.
				goLilayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(), RoutePlanActivity.class);
						it.putExtra("enLat", dotInfo.getRtLat());
						it.putExtra("enLon", dotInfo.getRtLon());
						it.putExtra("address", dotInfo.getColonyName());
						start_Activity(it);

					}
				});

				// Reuses mInfoWindow, so showing this window replaces whichever window was shown
				// before.
				if (zzMarker != null) {
					LatLng ll = zzMarker.getPosition();
					view.setAlpha(0);
					mInfoWindow = new InfoWindow(view, ll ,    -47);

					mBaiduMap.showInfoWindow(mInfoWindow);
				}
	}
	
	//充电点
	public void initMarker(PileStationDetInfo pileStationDetInfo) {
				// Same layout and actions as the cluster window, but it shows free and total
				// counts for fast and slow charging piles from the detail reply.
				final DotInfo dotInfo = (DotInfo) zzMarker.getExtraInfo().getSerializable("DotInfo");
				View view = getActivity().getLayoutInflater().inflate(R.layout.view_dot_marker_charge2, null);

				TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
				TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
				TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
				
				TextView kscl = (TextView) view.findViewById(R.id.kcsl);
				TextView mcsl = (TextView) view.findViewById(R.id.mcsl);
				TextView txtTel = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
				txtTel.setText("联系电话："+dotInfo.getRtTel());
				// Shown as free/total; for example, 3 free out of 8 fast piles gives "3/8".
				kscl.setText(""+pileStationDetInfo.getFreeFastElecpiles()+"/"+pileStationDetInfo.getFastElecpiles());
				mcsl.setText(""+pileStationDetInfo.getFreeSlowElecpiles()+"/"+pileStationDetInfo.getSlowElecpiles());
				
				LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
				LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);
				if (dotInfo != null) {
					dotNameTxt.setText(dotInfo.getColonyName());
					lengthTxt.setText(dotInfo.getLength() + "km");
					addressTxt.setText("地址：" + dotInfo.getColonyAddr());
				}
				
				rentCarLilayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = null;
								
								if (JdaApplication.isLogin) {
									
									if ("01".equals(dotInfo.getStationType())) {
										it = new Intent(getActivity(), RentCarActivity.class);
									} else if ("02".equals(dotInfo.getStationType())) {
										it = new Intent(getActivity(), ChargePointDetailsActivity.class);
										it.putExtra("ID", dotInfo.getColonyNo()+"");
										it.putExtra("距离", dotInfo.getLength() + "Km");
									} else if ("03".equals(dotInfo.getStationType())) {
										it = new Intent(getActivity(), ClusterPointDetailsActivity.class);
										it.putExtra("colonytype", dotInfo.getColonyType()+"");
										it.putExtra("ID", dotInfo.getColonyNo()+"");
										it.putExtra("距离", dotInfo.getLength() + "Km");
									}
								} else {
									it = new Intent(getActivity(), LoginActivity.class);
								}
								
								start_Activity(it);

							}
						});

						goLilayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = new Intent(getActivity(), RoutePlanActivity.class);
								it.putExtra("enLat", dotInfo.getRtLat());
								it.putExtra("enLon", dotInfo.getRtLon());
								it.putExtra("address", dotInfo.getColonyName());
								start_Activity(it);

							}
						});

						if (zzMarker != null) {
							LatLng ll = zzMarker.getPosition();
							view.setAlpha(0);
							mInfoWindow = new InfoWindow(view, ll ,   -47);

							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
	
	/**
	 * Fills a view the caller supplies with one point's details and wires its buttons. Unlike the
	 * other variants it checks no login and shows no InfoWindow, so the caller decides where the
	 * view goes.
	 */
	public void initMarker(final View view  , final DotInfo dotInfo) {
		TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
		TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
		TextView telTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
		TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
		LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
		LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);

		if (dotInfo != null) {
			dotNameTxt.setText(dotInfo.getColonyName());
			lengthTxt.setText(dotInfo.getLength() + "km");
			telTxt.setText("电话："+dotInfo.getRtTel());
			addressTxt.setText("地址：" + dotInfo.getColonyAddr());
		}
		rentCarLilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = null;
				if ("01".equals(dotInfo.getStationType())) {
					it = new Intent(getActivity(), RentCarActivity.class);
				} else if ("02".equals(dotInfo.getStationType())) {
					it = new Intent(getActivity(), ChargePointDetailsActivity.class);
					it.putExtra("ID", dotInfo.getColonyNo()+"");
					it.putExtra("距离", dotInfo.getLength() + "Km");
				} else if ("03".equals(dotInfo.getStationType())) {
					Log.e("Long" ,"uuu");
					it = new Intent(getActivity(), ClusterPointDetailsActivity.class);
					it.putExtra("ID", dotInfo.getColonyNo()+"");
					it.putExtra("colonytype", dotInfo.getColonyType()+"");
					it.putExtra("距离", dotInfo.getLength() + "Km");
				}
				start_Activity(it);
				
			}
		});
		
		goLilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity() , RoutePlanActivity.class);
				it.putExtra("enLat", dotInfo.getRtLat());
				it.putExtra("enLon", dotInfo.getRtLon());
				it.putExtra("address", dotInfo.getColonyName());
				start_Activity(it);
				
			}
		});
	}
	
	/**
	 * Builds the rental station window at a tapped marker. For each vehicle type it shows the
	 * available and total counts added up in refreshUI, or "0/0" in red when the station has none
	 * of that type.
	 */
	public void initMarker(final AutoCarResultInfo autoCarResultInfo, Marker marker) {
		View view = layoutInflater.inflate(R.layout.view_dot_marker, null);

		TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
		TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
		TextView truckRentTxt = (TextView) view.findViewById(R.id.dot_marker_truck_rent_txt);
		TextView busRentTxt = (TextView) view.findViewById(R.id.dot_marker_bus_rent_txt);
		TextView carRentTxt = (TextView) view.findViewById(R.id.dot_marker_car_rent_txt);
		TextView telTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
		TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
		LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
		LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);

		TextView txtNumTruck = (TextView) view.findViewById(R.id.txt_truck_num);
		TextView txtNumBus = (TextView) view.findViewById(R.id.txt_bus_num);
		TextView txtNumCar = (TextView) view.findViewById(R.id.txt_car_num);
		
		if (autoCarResultInfo != null) {
			dotNameTxt.setText(autoCarResultInfo.getColonyName());
			lengthTxt.setText(autoCarResultInfo.getLength() + "km");
			telTxt.setText("联系电话："+autoCarResultInfo.getRtTel());
			addressTxt.setText("地址：" + autoCarResultInfo.getColonyAddr());
			
			// The have-flags and counts come from the per-type totals added up in refreshUI, not
			// from this reply.
			if (autoCarResultInfo.isHaveTruck()) {
				truckRentTxt.setText("可租");
				txtNumTruck.setText(autoCarResultInfo.getTruckNum()+"/"+autoCarResultInfo.getTruckSum());
			} else {
				txtNumTruck.setText("0/0");
				truckRentTxt.setText("不可租");
				truckRentTxt.setTextColor(getResources().getColor(R.color.red));
			}
			if (autoCarResultInfo.isHaveCar()) {
				carRentTxt.setText("可租");
				txtNumCar.setText(autoCarResultInfo.getCarNum()+"/"+autoCarResultInfo.getCarSum());
			} else {
				txtNumCar.setText("0/0");
				carRentTxt.setText("不可租");
				carRentTxt.setTextColor(getResources().getColor(R.color.red));
			}
			if (autoCarResultInfo.isHaveBus()) {
				busRentTxt.setText("可租");
				txtNumBus.setText(autoCarResultInfo.getBusNum()+"/"+autoCarResultInfo.getBusSum());
			} else {
				txtNumBus.setText("0/0");
				busRentTxt.setText("不可租");
				busRentTxt.setTextColor(getResources().getColor(R.color.red));
			}
			
			
		}
		rentCarLilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = null;
				// A logged-in user goes straight to vehicle selection, with this station as both
				// pick-up and return point.
				if (JdaApplication.isLogin) {
					DotInfo dotInfo = new DotInfo();
					dotInfo.setColonyNo(autoCarResultInfo.getColonyNo());
					dotInfo.setColonyName(autoCarResultInfo.getColonyName());
					Intent intent = new Intent(getActivity(), SelectCarActivity.class);
					intent.putExtra("takeDotInfo", dotInfo);
					intent.putExtra("backDotInfo", dotInfo);
					
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					// The start time is one minute ago with seconds set to zero; for example,
					// 10:15:42 becomes "…10:14:00".
					calendar.add(Calendar.MINUTE, -1);
					calendar.set(Calendar.SECOND, 0);// 将秒改为0
					Date date = calendar.getTime();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = formatter.format(date);
					// Seven strings in a fixed order: an empty value, the city code and the time
					// for pick-up, then the same three for return, then "20". The receiving screen
					// reads them by position.
					List<String> param = new ArrayList<String>();
					param.add("");
					param.add(""+orgCode);
					param.add(time);
					param.add("");
					param.add(""+orgCode);
					param.add(time);
					param.add("20");
					intent.putStringArrayListExtra("param", (ArrayList<String>) param);
					start_Activity(intent);
					
				} else {
					it = new Intent(getActivity(), LoginActivity.class);
				}
				// it is set only on the not-logged-in path, so only the login screen is started
				// here; the selection intent was already started above.
				if (it != null) {
					start_Activity(it);

				}
			}
		});
		
		goLilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity() , RoutePlanActivity.class);
				it.putExtra("enLat", autoCarResultInfo.getRtLat());
				it.putExtra("enLon", autoCarResultInfo.getRtLon());
				it.putExtra("address", autoCarResultInfo.getColonyName());
				start_Activity(it);
				
			}
		});
		
		// Tapping the window body, outside its two buttons, closes it.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			mBaiduMap.hideInfoWindow();	
			}
		});
		view.setAlpha(0);
		LatLng ll = marker.getPosition();
		mInfoWindow = new InfoWindow(view, ll , -47);
		
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

		/**
		 * Same window as the marker variant, but anchored at a given point; the search flow uses
		 * it because it has coordinates but no tapped marker.
		 */
		public void initMarker(final AutoCarResultInfo autoCarResultInfo,LatLng ll) {
			View view = layoutInflater.inflate(R.layout.view_dot_marker, null);

			TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
			TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
			TextView truckRentTxt = (TextView) view.findViewById(R.id.dot_marker_truck_rent_txt);
			TextView busRentTxt = (TextView) view.findViewById(R.id.dot_marker_bus_rent_txt);
			TextView carRentTxt = (TextView) view.findViewById(R.id.dot_marker_car_rent_txt);
			TextView telTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
			TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
			LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
			LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);

			TextView txtNumTruck = (TextView) view.findViewById(R.id.txt_truck_num);
			TextView txtNumBus = (TextView) view.findViewById(R.id.txt_bus_num);
			TextView txtNumCar = (TextView) view.findViewById(R.id.txt_car_num);
			
			if (autoCarResultInfo != null) {
				dotNameTxt.setText(autoCarResultInfo.getColonyName());
				lengthTxt.setText(autoCarResultInfo.getLength() + "km");
				telTxt.setText("电话："+autoCarResultInfo.getRtTel());
				addressTxt.setText("地址：" + autoCarResultInfo.getColonyAddr());
				Log.e("Long", "autoCarResultInfo:"+autoCarResultInfo);
				Log.e("Long", "autoCarResultInfo.isHaveTruck():"+autoCarResultInfo.isHaveTruck());
				Log.e("Long", "autoCarResultInfo.isHaveCar():"+autoCarResultInfo.isHaveCar());
				Log.e("Long", "autoCarResultInfo.isHaveBus():"+autoCarResultInfo.isHaveBus());
				
				if (autoCarResultInfo.isHaveTruck()) {
					truckRentTxt.setText("可租");
					txtNumTruck.setText(autoCarResultInfo.getTruckNum()+"/"+autoCarResultInfo.getTruckSum());
				} else {
					txtNumTruck.setText("0/0");
					truckRentTxt.setText("不可租");
					truckRentTxt.setTextColor(getResources().getColor(R.color.red));
				}
				if (autoCarResultInfo.isHaveCar()) {
					carRentTxt.setText("可租");
					txtNumCar.setText(autoCarResultInfo.getCarNum()+"/"+autoCarResultInfo.getCarSum());
				} else {
					txtNumCar.setText("0/0");
					carRentTxt.setText("不可租");
					carRentTxt.setTextColor(getResources().getColor(R.color.red));
				}
				if (autoCarResultInfo.isHaveBus()) {
					busRentTxt.setText("可租");
					txtNumBus.setText(autoCarResultInfo.getBusNum()+"/"+autoCarResultInfo.getBusSum());
				} else {
					txtNumBus.setText("0/0");
					busRentTxt.setText("不可租");
					busRentTxt.setTextColor(getResources().getColor(R.color.red));
				}
				
				
			}
			rentCarLilayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = null;
					if (JdaApplication.isLogin) {
						DotInfo dotInfo = new DotInfo();
						dotInfo.setColonyNo(autoCarResultInfo.getColonyNo());
						dotInfo.setColonyName(autoCarResultInfo.getColonyName());
						Intent intent = new Intent(getActivity(), SelectCarActivity.class);
						intent.putExtra("takeDotInfo", dotInfo);
						intent.putExtra("backDotInfo", dotInfo);
						
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						calendar.add(Calendar.MINUTE, -1);
						calendar.set(Calendar.SECOND, 0);// 将秒改为0
						Date date = calendar.getTime();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String time = formatter.format(date);
						List<String> param = new ArrayList<String>();
						param.add("");
						param.add(""+orgCode);
						param.add(time);
						param.add("");
						param.add(""+orgCode);
						param.add(time);
						param.add("20");
						intent.putStringArrayListExtra("param", (ArrayList<String>) param);
						start_Activity(intent);
						
					} else {
						it = new Intent(getActivity(), LoginActivity.class);
					}
					if (it != null) {
						start_Activity(it);

					}
				}
			});
			
			goLilayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getActivity() , RoutePlanActivity.class);
					it.putExtra("enLat", autoCarResultInfo.getRtLat());
					it.putExtra("enLon", autoCarResultInfo.getRtLon());
					it.putExtra("address", autoCarResultInfo.getColonyName());
					start_Activity(it);
					
				}
			});
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				mBaiduMap.hideInfoWindow();	
				}
			});
			view.setAlpha(0);
			mInfoWindow = new InfoWindow(view, ll , -47);
			
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

	@Override
	public void onPause() {
		super.onPause();
		// The map view is told of the fragment's pause and resume, as the map SDK's MapView
		// expects.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	public void onDestroy() {
		Log.e("Long" ,"f销毁");

		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Location is stopped and the layer turned off before the map view is destroyed. Setting
		// mMapView to null makes any late location callback return early.
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_imgbtn:
				
				// Emptying the field runs textWatcher, which hides this button and reloads the
				// current tab.
				searchEdit.setText("");
				searchImgb.setVisibility(View.GONE);
				break;
			case R.id.home_btn:
				goToDoListActivity();
			
				break;
			case R.id.near_location_btn:
				// Pans to the last known fix without changing the zoom; nothing happens before the
				// first fix.
				if(JdaApplication.location!=null&&Utils.isNotNull(JdaApplication.location.getLatitude()) &&Utils.isNotNull(JdaApplication.location.getLongitude())){
					
					LatLng ll = new LatLng(JdaApplication.location.getLatitude() ,JdaApplication.location.getLongitude() );
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					
				}
			break;
			default:
				break;
		}
	}
	
	
	/**
	 * Passes the chosen city name, or the located city when none is chosen, together with the code
	 * and the current tab as text.
	 */
	private void goToDoListActivity() {
		
		Intent it = new Intent(getActivity() ,  DotListActivity.class);
		
		if(orgShortname!=null&&!orgShortname.equals("")){
			it.putExtra("city", ""+orgShortname);
			
		}else{
		it.putExtra("city", locationCity);
		}
		it.putExtra("cityCode", ""+orgCode);
		it.putExtra("type", ""+whatType);
		start_Activity(it);
	}
	
	/**
	 * Runs an unfiltered query for all points of one station type in a city. "01" goes through the
	 * rental endpoint with reply 2, "02" through nearbySearch with reply 0, and anything else with
	 * reply 4.
	 */
	private void qry(String stationType ,String cityCode) {
		Map<String, Object> parame = new HashMap<String, Object>();
	    parame.put("stationType", stationType);
	    parame.put("city", cityCode);
	    parame.put("mobile", AppInfo.mapUser);
	    if(stationType.equals("01")){
			  MapQueryService.nearbySearchAutoType( getActivity(), handler, 2 , parame );

	    }else if(stationType.equals("02")){
		    MapQueryService.nearbySearch( getActivity(), handler, 0 , parame );

	    }else{
		    MapQueryService.nearbySearch( getActivity(), handler, 4 , parame );

	    }
	}
	
	//切换到指定的分类标签(0~3)
	public void setTab(int tab){
		// Indexes 0 through 3 pass the check; search mode is turned off before the tab is
		// selected.
		if(tab>=0&&tab<=3 ){
			isSearchPoint =false;
			menHorizontalScrollView.setTabSelection(tab);
		}
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		// Releases the search objects and both receivers registered in onCreateView. The GeoCoder
		// is released separately in onDestroy.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		if (mBroadcastReceiver != null) {	
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		if (mBroadcastReceiverReSearch != null) {	
			getActivity().unregisterReceiver(mBroadcastReceiverReSearch);
		}
		super.onDestroyView();
		
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		// Suggestion results are only logged.
		Log.e("Long" , "1"+suggestionResult);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		Log.e("Long" , "2"+poiDetailResult);
		// A missing or not-found detail shows a toast, and a successful one zooms to its location
		// at level 14. Any other error does nothing.
		if (poiDetailResult == null
				|| (poiDetailResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
			Toast.makeText(this.getActivity(),
					"城市编码有误",
					Toast.LENGTH_LONG).show();
		} else if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
			
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(poiDetailResult.getLocation(),14.0f);
			mBaiduMap.animateMapStatus(u);
		}
		
	}
	    
	    @Override
	    public void onGetPoiResult(PoiResult result) {
	    }

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			   
			// A failed or empty geocode shows a toast and leaves the map where it is.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this.getActivity(), "抱歉，未能找到结果",Toast.LENGTH_LONG)
						.show();
				return;
			}
			
			LatLng ll = result.getLocation();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,initLevel);
			mBaiduMap.animateMapStatus(u);
			Log.e("Long",""+result);
		
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		}

	/**
	 * 定位SDK监听函数
	 */
	public class MLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// Draws the fix on the location layer, using its accuracy radius and a fixed direction
			// of 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			locationCity = location.getCity();
			// These are the activity's own private preferences, and both "cityCode" and "city"
			// must be non-empty to be used.
			SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
			String stringCityCode = preferences.getString("cityCode", "");
			String stringCity = preferences.getString("city", "");
			JdaApplication.location = location;
			Log.e("Long", "地址"+location.getAddrStr());
			
			Log.e("Long", "f经度:"+location.getLatitude());
			Log.e("Long", "f纬度:"+location.getLongitude());
			// A saved city takes priority over the located one, so no city lookup is sent.
			if(!stringCity.equals("")&&!stringCityCode.equals("")){
				orgCode = stringCityCode;
				orgShortname = stringCity;
				JdaApplication.cityCode = orgCode;
				JdaApplication.city = orgShortname;
				JdaApplication.location = location;//地址经纬度
				menHorizontalScrollView.setTabSelection(0);
				
			}else{
				//根据城市名查询城市的code
				if(locationCity!=null&&!locationCity.equals("")){
					// With no saved city, the located city name is looked up to get its code; the
					// reply comes back as message 3. If the fix has no city name, orgCode stays
					// unset.
					City city = new City();
					JdaApplication.city = locationCity;
					  city.setCityName(""+locationCity);
					  QryService.citySearch(   getActivity(), handler,city ,3);
				}
			}

			// Only the first fix zooms the map to the user at level 18.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				//定义地图状态
		        MapStatus.Builder builder = new MapStatus.Builder();
		        builder.target(ll).zoom(18.0f);
				
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

				// After this, later fixes no longer reach this listener, so the preference check
				// and city lookup above run once per listener registration.
				mLocClient.unRegisterLocationListener(mlocationListener);

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	  /**
     * 对marker标注点点击响应事件
     */
    
	private class MOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
		/**
		 * Centers the map with the tapped marker 250 px below center, then acts by tab. Tab 0
		 * opens the rental window for station markers, and tabs 1 and 2 set zzMarker and request
		 * details, which open through Handler cases 5 and 6.
		 */
		@Override
		public boolean onMarkerClick(Marker clickMarker) {
			
			LatLng ll0 = clickMarker.getPosition();
			
			 Point screenLocation2 = mBaiduMap.getProjection().toScreenLocation(ll0);
			 
				Point newPoint2 = new Point();
				newPoint2.x = screenLocation2.x ;
				newPoint2.y = screenLocation2.y- pmpy;
                LatLng fromScreenLocation2 = mBaiduMap.getProjection().fromScreenLocation(newPoint2);
                MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(fromScreenLocation2);
				mBaiduMap.animateMapStatus(u2);
			boolean rem;
			switch (whatType) {
			case 0:
				//点击弹出
				 Bundle dotBundle = clickMarker.getExtraInfo();
				   
				 // Vehicle markers carry isCarDot=true and open nothing; station markers carry
				 // false.
				 boolean isCarDot = dotBundle.getBoolean("isCarDot");
				 
				 if(!isCarDot){
					 
					 AutoCarResultInfo autoCarResultInfo = (AutoCarResultInfo) dotBundle.getSerializable("AutoCarResultInfo");
					 initMarker(autoCarResultInfo ,clickMarker);
					
				 }
				 
				rem = true;
				break;
		case 1:
			 // A marker without a DotInfo extra does not change zzMarker and starts no query.
			 DotInfo dotInfo = (DotInfo) clickMarker.getExtraInfo().getSerializable("DotInfo");
		
			 if (dotInfo != null) {
				 zzMarker =  clickMarker;
				 MapQueryService.qryStationElecPileInfo(getActivity(),handler,dotInfo.getColonyNo() +"",5);
				 
			 }
			 
				rem = true;
				break;
			case 2:
				 DotInfo dotInfo2 = (DotInfo) clickMarker.getExtraInfo().getSerializable("DotInfo");
				
				 if (dotInfo2 != null) {
					 zzMarker = clickMarker ;
					 MapQueryService.qryColonyDetail(getActivity(),handler, dotInfo2.getColonyNo()+"",6);
				 }
					rem = true;
					break;

			default:
				rem = false;
				break;
			}
			// true tells the map the tap was handled for tabs 0 to 2; any other whatType returns
			// false.
			return rem;
			
		}
	}
	
}
