/*
 * Shows a Baidu map of rental, charging or cluster stations for the city code passed in the
 * intent. The user can search these stations, open a detail window for one, and go on to renting
 * or to route planning. The intent's "type" extra sets whatType, and whatType picks which
 * MapQueryService query runs once the map has loaded and which handler case parses the reply.
 * Rental replies are folded into one marker per point that carries per-class vehicle counts, while
 * charging and cluster replies become one marker per dot with a kind-specific icon. A marker tap
 * recentres the map and then either builds a window from the marker's bundle or fetches details
 * and builds the window from the reply, against the remembered marker. The flags isSearchPoint and
 * isfirst decide where the camera goes after each reload.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarResultInfo;
import com.selmenix.android_new_energy_car.domain.City;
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
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup is split across the BaseFinalActivity hooks, and their order matters: initComponent must
 * run before initData, which reads mMapView, and setListener must run after initData, which
 * creates mBaiduMap. Most later work happens in callbacks: map load, marker taps, text edits, and
 * the handler that receives MapQueryService replies.
 */
public class NearActivity extends BaseFinalActivity implements View.OnClickListener, OnGetPoiSearchResultListener,
                OnGetSuggestionResultListener, OnGetGeoCoderResultListener {
        private BaiduMap mBaiduMap;
        private MapView mMapView;
        private Button locationBtn;
        private Button listBtn;
        /**
         * The three search objects are created in setContentView and destroyed in onDestroy, which
         * calls destroy on each without a null check, so onDestroy relies on setContentView having
         * run.
         */
        private PoiSearch mPoiSearch = null;
        private GeoCoder mSearch = null;
        private SuggestionSearch mSuggestionSearch = null;

        /**
         * Built in initData and stopped first thing in onDestroy. Its fixes go to
         * mlocationListener.
         */
        private LocationClient mLocClient;
        private ImageButton previousImgb;
        private ImageButton nextImgb;

        private RelativeLayout rlTitle;

        private LayoutInflater layoutInflater;
        /**
         * Holds the window most recently shown. Every initMarker overload that shows a window
         * replaces it, and the map displays one window at a time.
         */
        private InfoWindow mInfoWindow;

        /**
         * Created as a field initializer so the same instance exists both when initData registers
         * it and when the listener unregisters itself after the first fix.
         */
        private MLocationListenner mlocationListener = new MLocationListenner();

        /**
         * City code from the intent. It is sent as "city" in every station query and as the
         * pick-up and return city in the rental parameters. Where it is joined with "", a missing
         * extra becomes the text "null".
         */
        private String orgCode;
        private ImageButton searchImgb;
        private EditText searchEdit;
        /**
         * Stays true until the first location fix arrives. The listener then clears it and
         * unregisters, so only that first fix updates the my-location layer.
         */
        boolean isFirstLoc = true;// 是否首次定位

        /**
         * Descriptors are built once per activity instance and shared by every marker. The
         * charging icon here and pileStation load the same drawable, and both cluster descriptors
         * load the same drawable, so the colony-type split in initOverlay changes no visible icon.
         */
        BitmapDescriptor bdGatherPonit = BitmapDescriptorFactory.fromResource(R.drawable.icon_charging_point);// 充电点
        BitmapDescriptor clusterPoint = BitmapDescriptorFactory.fromResource(R.drawable.icon_cluster_point);// 集群系统
        BitmapDescriptor clusterPointDiy = BitmapDescriptorFactory.fromResource(R.drawable.icon_cluster_point);// 集群自定义
        BitmapDescriptor bdRentPont = BitmapDescriptorFactory.fromResource(R.drawable.icon_lease_point);// 租赁点
        BitmapDescriptor pileStation = BitmapDescriptorFactory.fromResource(R.drawable.icon_charging_point);// 充电桩
        BitmapDescriptor bdCar = BitmapDescriptorFactory.fromResource(R.drawable.near_car);// 小车辆标注
        BitmapDescriptor bdBus = BitmapDescriptorFactory.fromResource(R.drawable.near_bus);// 大车辆标注
        BitmapDescriptor bdTruck = BitmapDescriptorFactory.fromResource(R.drawable.near_truck);// 货车标注

        /**
         * Reused across charging and cluster replies. It is cleared and refilled on each reply, so
         * the DotInfo objects inside marker bundles come from the latest reply.
         */
        private List<DotInfo> dotList = new ArrayList<>();

        /**
         * Raw "type" extra. initData maps 0 to whatType 0 and 1 to whatType 1, and any other
         * value, negative ones included, to whatType 2.
         */
        private int index;
        /**
         * Chooses the query code ("01", "02" or "03"), the reply path and the marker-click branch.
         * Only initData assigns it, so it stays fixed for the activity's life.
         */
        private int whatType = 0;// "0"租赁点"1"充电点"2"集群点
        /**
         * Offset in degrees that setAutoInfo applies to vehicle positions so that vehicles of
         * different classes at one point do not overlap. See setAutoInfo for a worked example.
         */
        private double moveLength = 0.004;//自动车辆偏移量
        private float level = 14.5f;//个人地位视图比例尺
        private boolean isUpLevel;//是否查看个人位置
        /**
         * Zoom level used by every camera move after a reload: the first search result, or the
         * user's own position.
         */
        private float initLevel = 14.0f;//初始化地图比例尺
        /**
         * Set to true just before a keyboard search is sent and back to false when the text is
         * emptied. Both refreshUI variants read it to choose between centring on the first result
         * and centring on the user.
         */
        private boolean isSearchPoint = false;//是点击地点， 否=点击定位
        /**
         * Read only by the vehicle refresh. The first non-search rental reload centres on the user
         * and clears it, so later rental reloads leave the camera where the user put it.
         */
        private boolean isfirst = true;

        /**
         * Reads the extras before any view exists. With no extras, orgCode is null and index
         * defaults to 0, which selects rental points.
         */
        @Override
        public void onBeforeInit(Bundle savedInstanceState) {
                orgCode = getIntent().getStringExtra("orgCode");
                index = getIntent().getIntExtra("type", 0);
        }

        @Override
        public void setContentView() {
                // The searchers are created and their result listeners registered before the
                // layout is inflated. This activity's callbacks for them have empty bodies.
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(this);
                mSuggestionSearch = SuggestionSearch.newInstance();
                mSuggestionSearch.setOnGetSuggestionResultListener(this);

                // 初始化地理编码搜索模块，注册事件监听
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(this);

                // Inflates the screen into the base container. Every findViewById in initComponent
                // depends on this having run first.
                setContainerView(R.layout.fragment_near);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

        @Override
        public void initComponent(Bundle savedInstanceState) {
                // Looks up the views that initData and setListener later dereference. An id
                // missing from fragment_near would surface there as a NullPointerException.
                mMapView = (MapView) findViewById(R.id.bmapView);
                listBtn = (Button) findViewById(R.id.home_btn);
                previousImgb = (ImageButton) findViewById(R.id.previous_imgb);
                nextImgb = (ImageButton) findViewById(R.id.next_imgb);
                searchEdit = (EditText) findViewById(R.id.search_edit);
                searchImgb = (ImageButton) findViewById(R.id.search_imgbtn);
                locationBtn = (Button) findViewById(R.id.near_location_btn);
                rlTitle = (RelativeLayout) findViewById(R.id.title_bar_relayout);
        }

        /**
         * Suppresses warnings for the deprecated setBackgroundDrawable and getDrawable calls used
         * to restyle the home button below.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void initData() {
                setTitle("");
                layoutInflater = LayoutInflater.from(this);
                // The BaiduMap obtained here is used by every later callback, which is why
                // setListener and the handler need initData to have run.
                mBaiduMap = mMapView.getMap();
                // Turns on the my-location layer so that setMyLocationData in the listener draws
                // the user's position.
                mBaiduMap.setMyLocationEnabled(true);
                mLocClient = new LocationClient(this);// 定位服务

                // Registers the listener before start so that the first fix is not missed.
                mLocClient.registerLocationListener(mlocationListener);
                // Requests GPS, bd09ll coordinates (the same system the LatLng markers use) and
                // address details, with one fix every 1000 ms. The client keeps running until
                // onDestroy even after the listener detaches.
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll"); // 设置坐标类型
                option.setScanSpan(1000);// 1000=1s
                option.setAddrType("all");// 附加地址信息
                mLocClient.setLocOption(option);
                mLocClient.start();

                // The first station query waits until the map has loaded, so that markers and
                // camera animations act on a ready map. The callback reads whatType when it fires
                // rather than when it is registered, so it sees the value chosen further down in
                // this method.
                mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                                // Maps whatType 0 to query code "01", 1 to "02" and 2 to "03". The
                                // text watcher uses the same mapping when the search box is
                                // emptied.
                                if (whatType == 0) {
                                        qry("01", orgCode);
                                } else if (whatType == 1) {
                                        qry("02", orgCode);
                                } else {
                                        qry("03", orgCode);
                                }
                        }
                });

                // This generic hint is replaced straight away by a type-specific hint in whichever
                // branch below runs.
                searchEdit.setHint("请输入查找的地址");

                // Each branch sets whatType, empties the search box and sets a kind-specific hint
                // and title. Emptying the box also fires onTextChanged if the watcher is attached
                // at that point; setListener attaches it later.
                if (index == 0) {
                        whatType = 0;
                        searchEdit.setText("");
                        searchEdit.setHint("搜索门店");
                        getTitleTxt().setText("租赁点");
                } else if (index == 1) {
                        whatType = 1;
                        searchEdit.setText("");
                        searchEdit.setHint("搜索充电点");
                        getTitleTxt().setText("充电点");
                } else {
                        whatType = 2;
                        searchEdit.setText("");
                        searchEdit.setHint("搜索集群点");
                        getTitleTxt().setText("集群点");
                }

                // Hides the base title bar and turns the home button into a list-style button with
                // a text label. setListener makes that button close the screen.
                rlTitle.setVisibility(View.GONE);
                getHomeBtn().setVisibility(View.VISIBLE);
                getHomeBtn().setText("");
                getHomeBtn().setBackgroundDrawable(getResources().getDrawable(R.drawable.near_btn_list_nor));
                getHomeTxt().setVisibility(View.VISIBLE);
                getHomeTxt().setText("切换");
        }

        /**
         * 根据城市
         */
        private void qry(String stationType, String cityCode) {
                // Builds the request with the station type code, the city code and AppInfo.mapUser
                // as "mobile". Rental ("01") goes to nearbySearchAutoType with what code 2, which
                // matches the handler case that parses NearAutoResultInfo. Charging ("02") and
                // cluster ("03") both use nearbySearch with what code 0, which matches the
                // NearDotResultInfo case. For example, whatType 1 leads to qry("02", orgCode),
                // then nearbySearch, then handler case 0, then refreshUI(NearDotResultInfo).
                Map<String, Object> parame = new HashMap<>();
                parame.put("stationType", stationType);// "01"租赁点
                // "02"充电点 "03"集群点
                parame.put("city", cityCode);
                parame.put("mobile", AppInfo.mapUser);

                // A null stationType would throw here. Every caller passes a literal code.
                if (stationType.equals("01")) {
                        MapQueryService.nearbySearchAutoType(this, handler, 2, parame);
                } else {
                        MapQueryService.nearbySearch(this, handler, 0, parame);
                }
        }

        @Override
        public void setListener() {
                // Marker taps go through MOnMarkerClickListener, and map taps are delegated to
                // MapOnMapClickListener, which is given the same map.
                mBaiduMap.setOnMarkerClickListener(new MOnMarkerClickListener());
                mBaiduMap.setOnMapClickListener(new MapOnMapClickListener(mBaiduMap));
                searchImgb.setOnClickListener(this);

                // Starts from an empty map. The cached vehicle lists stay null until the first
                // rental reply assigns them, hence the null checks.
                mBaiduMap.clear();
                if (mdotlist != null)
                        mdotlist.clear();
                if (mcarList != null)
                        mcarList.clear();

                searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Fires on the keyboard's search action or on an Enter key. The
                                // event can be null for editor actions, so it is checked before
                                // reading its key code.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH
                                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                        // 隐藏软键盘
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                                        // Clears old markers before the reply arrives and sets
                                        // isSearchPoint first, so that the refreshUI handling the
                                        // reply centres on the first match instead of on the user.
                                        mBaiduMap.clear();
                                        isSearchPoint = true;
                                        // The three branches differ only in type code and service
                                        // method, the same split qry uses. "colonyName" carries
                                        // the typed text as a name filter. The "" joins make the
                                        // values Strings, with a null turning into the text
                                        // "null".
                                        if (whatType == 0) {
                                                Map<String, Object> parame = new HashMap<>();
                                                parame.put("stationType", "01");
                                                parame.put("city", orgCode + "");
                                                parame.put("colonyName", searchEdit.getText().toString());
                                                parame.put("mobile", AppInfo.mapUser + "");
                                                MapQueryService.nearbySearchAutoType(NearActivity.this, handler, 2, parame);
                                        } else if (whatType == 1) {
                                                Map<String, Object> parame = new HashMap<>();
                                                parame.put("stationType", "02");
                                                parame.put("city", orgCode + "");
                                                parame.put("colonyName", searchEdit.getText().toString());
                                                parame.put("mobile", AppInfo.mapUser + "");
                                                MapQueryService.nearbySearch(NearActivity.this, handler, 0, parame);
                                        } else {
                                                Map<String, Object> parame = new HashMap<>();
                                                parame.put("stationType", "03");
                                                parame.put("city", orgCode + "");
                                                parame.put("colonyName", searchEdit.getText().toString());
                                                parame.put("mobile", AppInfo.mapUser + "");
                                                MapQueryService.nearbySearch(NearActivity.this, handler, 0, parame);
                                        }
                                        // Returning true marks the action as handled, so the
                                        // editor does not also process the Enter key.
                                        return true;
                                }
                                return false;
                        }
                });

                // The watcher restores the unfiltered list when the box is emptied. See
                // textWatcher.
                searchEdit.addTextChangedListener(textWatcher);
                mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                        public void onMapStatusChangeStart(MapStatus status) {

                        }

                        public void onMapStatusChangeFinish(MapStatus status) {

                        }

                        public void onMapStatusChange(MapStatus status) {

                        }
                });
                locationBtn.setOnClickListener(this);
                listBtn.setOnClickListener(this);

                // The home button restyled in initData simply closes this screen.
                getHomeBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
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
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }

        /**
         * After each change, if the box is now empty, this drops search mode, hides the search
         * button, clears the markers and reruns the unfiltered query for the current kind. For
         * example, deleting the last character of a search brings back every station. The camera
         * then returns to the user for charging and cluster stations, but for rental points only
         * while isfirst is still true.
         */
        private TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!"".equals(s)) {
                                searchImgb.setVisibility(View.VISIBLE);
                        }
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
        public void onGetSuggestionResult(SuggestionResult result) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiResult(PoiResult result) {

        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onPause() {
                // Pauses the MapView together with the activity so that map rendering stops while
                // the screen is hidden.
                super.onPause();
                mMapView.onPause();
        }

        @Override
        public void onResume() {
                super.onResume();
                // Resumes map rendering that onPause suspended.
                mMapView.onResume();
        }

        @Override
        public void onDestroy() {
                // Stops location updates first, then turns off the my-location layer and destroys
                // the map. mMapView is set to null so that a fix delivered late hits the null
                // check in onReceiveLocation and returns. The three searchers are released before
                // super.onDestroy.
                mLocClient.stop();
                mBaiduMap.setMyLocationEnabled(false);
                mMapView.onDestroy();
                mMapView = null;
                mSearch.destroy();
                mPoiSearch.destroy();
                mSuggestionSearch.destroy();
                super.onDestroy();
        }

        TextView kcsl = null;
        TextView mcsl = null;

        private void refreshUI(City city) {

        }

        private void refreshUI(NearDotResultInfo resultInfo) {
                // Flattens every county's dots into dotList. Each county must carry a non-null
                // list, since addAll throws on null. An empty or null county list leaves dotList
                // empty.
                List<CountyInfo> list = resultInfo.getQueryCountyList();
                dotList.clear();
                int i;
                if (list != null && !list.isEmpty()) {
                        for (i = 0; i < list.size(); i++) {
                                List<DotInfo> queryList = list.get(i).getQueryList();
                                dotList.addAll(queryList);
                        }
                }

                // The current position comes from JdaApplication.location, not from this
                // activity's listener. When that is null, the loop below skips the distance for
                // every dot.
                LatLng currentLatLng = null;
                if (JdaApplication.location != null) {
                        currentLatLng = new LatLng(JdaApplication.location.getLatitude(),
                                JdaApplication.location.getLongitude());
                }

                for (i = 0; (dotList != null) && (i < dotList.size()); i++) {
                        DotInfo dotInfo = dotList.get(i);

                        if (JdaApplication.location != null) {
                                if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
                                        LatLng staLatLng = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
                                        // DistanceUtil returns metres, and dividing by 1000 gives
                                        // kilometres. For example, 2350 m becomes 2.35 before
                                        // Utils.FormatNum formats it. A dot without coordinates
                                        // keeps whatever length it already had.
                                        double length = (DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000);
                                        dotInfo.setLength(Utils.FormatNum(length));
                                }
                        }
                }

                // Markers are drawn only when the reply had counties. Otherwise the map stays as
                // the caller cleared it.
                if (list != null && !list.isEmpty()) {
                        initOverlay(dotList);
                }

                // In search mode the camera flies to the first dot at initLevel. Otherwise it
                // flies to the user's position whenever one is known, on every reload, unlike the
                // vehicle refresh, which does this only once.
                if (isSearchPoint) {
                        if (dotList != null && dotList.size() > 0) {
                                DotInfo dotInfo = dotList.get(0);
                                // This uses the first dot's coordinates without a null check,
                                // unlike the marker loop, so the first search result is expected
                                // to carry a position.
                                LatLng ll = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());

                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initLevel);
                                MapStatus mapStatus = mBaiduMap.getMapStatus();
                                if (mapStatus != null) {
                                        mBaiduMap.animateMapStatus(u);
                                }
                        }
                } else {
                        if (JdaApplication.location != null && Utils.isNotNull(JdaApplication.location.getLatitude())
                                && Utils.isNotNull(JdaApplication.location.getLongitude())) {
                                LatLng ll = new LatLng(JdaApplication.location.getLatitude(),
                                        JdaApplication.location.getLongitude());
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initLevel);
                                MapStatus mapStatus = mBaiduMap.getMapStatus();
                                if (mapStatus != null) {
                                        mBaiduMap.animateMapStatus(u);
                                }
                        }
                }
        }

        /**
         * 初始化所有的点
         *
         * @param list
         */
        public void initOverlay(List<DotInfo> list) {
                // Each dot with both coordinates gets one marker whose icon depends on its station
                // type. Cluster dots are split further by colony type "01". Every marker uses
                // zIndex 7 and carries its DotInfo under "DotInfo", which marker-click cases 1 and
                // 2 and the zzMarker-based initMarker overloads read back. Dots missing a
                // coordinate get no marker.
                OverlayOptions ooD = null;
                for (int i = 0; (list != null) && (i < list.size()); i++) {
                        DotInfo dotInfo = list.get(i);
                        if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {

                                LatLng llD = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
                                if ("01".equals(dotInfo.getStationType())) {// 租赁点
                                        ooD = new MarkerOptions().position(llD).icon(bdRentPont).perspective(false)
                                                .zIndex(7);
                                } else if ("02".equals(dotInfo.getStationType())) {// 充电点
                                        ooD = new MarkerOptions().position(llD).icon(bdGatherPonit).perspective(false)
                                                .zIndex(7);
                                } else if ("03".equals(dotInfo.getStationType())) {// 集群点
                                        if ("01".equals(dotInfo.getColonyType())) {
                                                ooD = new MarkerOptions().position(llD).icon(clusterPoint)
                                                        .perspective(false).zIndex(7);
                                        } else {
                                                ooD = new MarkerOptions().position(llD).icon(clusterPointDiy)
                                                        .perspective(false).zIndex(7);
                                        }
                                }
                                // addOverlay returns an Overlay. The cast to Marker gives access
                                // to setExtraInfo and, later, getPosition.
                                Marker marker = (Marker) (mBaiduMap.addOverlay(ooD));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DotInfo", dotInfo);
                                marker.setExtraInfo(bundle);
                        }
                }
        }

        /**
         * 将自动车辆的信息转换给大自动车辆
         *
         * @param autoCarResultInfo
         * @param autoCarInfo
         * @return
         */
        public AutoCarInfo setAutoInfo(AutoCarResultInfo autoCarResultInfo, AutoCarInfo autoCarInfo) {
                // Copies the point's colony name, number and address into the vehicle and places
                // it near the point according to its class, returning the same object after
                // changing it. For a point at 30.000, 120.000, type "01" ends at 30.006 (0.004 +
                // 0.002 north), 120.000; type "02" at 29.996, 119.996; and any other type at
                // 29.996, 120.004. If either argument is null, nothing changes.
                if (autoCarResultInfo != null && autoCarInfo != null) {
                        autoCarInfo.setColonyName(autoCarResultInfo.getColonyName());
                        autoCarInfo.setColonyNo(autoCarResultInfo.getColonyNo());
                        autoCarInfo.setColonyAddr(autoCarResultInfo.getColonyAddr());
                        if ("01".equals(autoCarInfo.getAutoType())) {
                                autoCarInfo.setRtLat(autoCarResultInfo.getRtLat() + moveLength + 0.002);
                                autoCarInfo.setRtLon(autoCarResultInfo.getRtLon());
                        } else if ("02".equals(autoCarInfo.getAutoType())) {
                                autoCarInfo.setRtLat(autoCarResultInfo.getRtLat() - moveLength);
                                autoCarInfo.setRtLon(autoCarResultInfo.getRtLon() - moveLength);
                        } else {
                                autoCarInfo.setRtLat(autoCarResultInfo.getRtLat() - moveLength);
                                autoCarInfo.setRtLon(autoCarResultInfo.getRtLon() + moveLength);
                        }
                }
                return autoCarInfo;
        }

        List<AutoCarInfo> mcarList;
        List<AutoCarResultInfo> mdotlist;

        /**
         * Turns a rental reply into one entry per point plus a list of representative vehicles.
         * For each point it keeps at most one vehicle per class and adds that vehicle's available
         * and total counts onto the point's car, bus or truck fields. It then computes distances,
         * redraws the point markers, caches both lists in fields and moves the camera if needed.
         */
        private void refreshUI(NearAutoResultInfo resultInfo) {
                /** 有点的车辆 */
                List<AutoCarResultInfo> dotlist = new ArrayList<>();
                /** 有车辆的信息 */
                List<AutoCarInfo> carList = new ArrayList<>();
                int i;

                /** 先处理 */
                for (i = 0; (resultInfo.getQueryCountyList() != null) && (i < resultInfo.getQueryCountyList().size()); i++) {
                        List<AutoCarResultInfo> list = ((NearAutoCountyInfo) resultInfo.getQueryCountyList().get(i))
                                .getQueryPointList();
                        for (int y = 0; (list != null) && (y < list.size()); y++) {
                                AutoCarResultInfo autoCarResultInfo = list.get(y);
                                // 属于有车辆的点
                                dotlist.add(autoCarResultInfo);

                                // 有多少个类型的车
                                List<AutoCarInfo> currentDotAutoList = new ArrayList<>();
                                List<AutoCarInfo> autoCarList = autoCarResultInfo.getQueryList();
                                // 车辆的数量
                                for (int z = 0; (autoCarList != null) && (z < autoCarList.size()); z++) {
                                        AutoCarInfo autoCarInfo = autoCarList.get(z);
                                        // 车辆的类型
                                        if (currentDotAutoList.size() == 0) {
                                                if (Utils.isNotNull(autoCarInfo.getAutoType())) {
                                                        setAutoInfo(autoCarResultInfo, autoCarInfo);
                                                        currentDotAutoList.add(autoCarInfo);
                                                }
                                        } else {
                                                // 每种车型只保留一个
                                                boolean typeExists = false;
                                                for (int t = 0; t < currentDotAutoList.size(); t++) {
                                                        AutoCarInfo dotAutoCarInfo = currentDotAutoList.get(t);
                                                        if (Utils.isNotNull(dotAutoCarInfo.getAutoType())
                                                                        && dotAutoCarInfo.getAutoType().equals(autoCarInfo.getAutoType())) {
                                                                typeExists = true;
                                                                break;
                                                        }
                                                }
                                                if (!typeExists) {
                                                        setAutoInfo(autoCarResultInfo, autoCarInfo);
                                                        currentDotAutoList.add(autoCarInfo);
                                                }
                                        }
                                }
                                // carList collects the kept vehicles across all points and is
                                // cached in mcarList below.
                                if (!currentDotAutoList.isEmpty()) {
                                        carList.addAll(currentDotAutoList);
                                }
                                // autoNum and autoSum arrive as Strings. Integer.valueOf throws
                                // NumberFormatException if either is null or not numeric, which
                                // ends this refresh before any marker is drawn.
                                for (int m = 0; m < currentDotAutoList.size(); m++) {

                                        String autoNum = currentDotAutoList.get(m).getAutoNum();
                                        String autoSum = currentDotAutoList.get(m).getAutoSum();

                                        Integer num = Integer.valueOf(autoNum);
                                        Integer sum = Integer.valueOf(autoSum);

                                        // Counts are added onto the point's existing totals. If
                                        // the point started at zero, a kept "01" vehicle with
                                        // autoNum "2" and autoSum "5" sets haveCar and makes
                                        // carNum 2 and carSum 5. A kept "02" vehicle with "0" and
                                        // "4" sets haveBus with 0 and 4.
                                        if ("01".equals(currentDotAutoList.get(m).getAutoType())) {// 小车辆

                                                autoCarResultInfo.setHaveCar(true);
                                                int carNum = autoCarResultInfo.getCarNum();
                                                int carSum = autoCarResultInfo.getCarSum();
                                                carNum = carNum + num;
                                                carSum = carSum + sum;
                                                autoCarResultInfo.setCarNum(carNum);
                                                autoCarResultInfo.setCarSum(carSum);
                                        } else if ("02".equals(currentDotAutoList.get(m).getAutoType())) {// 大车辆
                                                autoCarResultInfo.setHaveBus(true);

                                                int busNum = autoCarResultInfo.getBusNum();
                                                int busSum = autoCarResultInfo.getBusSum();
                                                busNum = busNum + num;
                                                busSum = busSum + sum;

                                                autoCarResultInfo.setBusNum(busNum);
                                                autoCarResultInfo.setBusSum(busSum);
                                        } else if ("03".equals(currentDotAutoList.get(m).getAutoType())) {// 货车

                                                autoCarResultInfo.setHaveTruck(true);

                                                int truckNum = autoCarResultInfo.getTruckNum();
                                                int truckSum = autoCarResultInfo.getTruckSum();
                                                truckNum = truckNum + num;
                                                truckSum = truckSum + sum;

                                                autoCarResultInfo.setTruckNum(truckNum);
                                                autoCarResultInfo.setTruckSum(truckSum);
                                        }
                                }
                        }
                }

                LatLng currentLatLng = null;
                if (JdaApplication.location != null) {
                        currentLatLng = new LatLng(JdaApplication.location.getLatitude(),
                                JdaApplication.location.getLongitude());
                }

                // Same metre-to-kilometre distance as the dot refresh, and likewise skipped when
                // the app has no stored position.
                for (i = 0; (dotlist != null) && (i < dotlist.size()); i++) {
                        AutoCarResultInfo dotInfo = dotlist.get(i);

                        if (JdaApplication.location != null) {
                                if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
                                        LatLng staLatLng = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
                                        dotInfo.setLength(Utils.FormatNum(DistanceUtil.getDistance(currentLatLng,
                                                staLatLng) / 1000));
                                }
                        }
                }
                // Replaces the cached lists with this reply's lists. Only point markers are drawn
                // here; the vehicles in mcarList get no markers of their own from this method.
                mdotlist = null;
                mdotlist = dotlist;
                initDotOverlay(mdotlist);

                mcarList = null;
                mcarList = carList;

                // A search centres on the first point without checking for a null map status.
                // Outside search mode the camera moves only while isfirst is true, and isfirst is
                // cleared even when no position was known.
                if (isSearchPoint) {
                        if (mdotlist != null && mdotlist.size() > 0) {
                                AutoCarResultInfo autoCarResultInfo = mdotlist.get(0);

                                LatLng ll = new LatLng(autoCarResultInfo.getRtLat(), autoCarResultInfo.getRtLon());
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initLevel);
                                mBaiduMap.animateMapStatus(u);
                        }
                } else {
                        Log.e("Long", "isfirst" + isfirst);
                        if (isfirst) {
                                if (JdaApplication.location != null
                                        && Utils.isNotNull(JdaApplication.location.getLatitude())
                                        && Utils.isNotNull(JdaApplication.location.getLongitude())) {
                                        LatLng ll = new LatLng(JdaApplication.location.getLatitude(),
                                                JdaApplication.location.getLongitude());
                                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initLevel);
                                        if (mBaiduMap != null && u != null && mBaiduMap.getMapStatus() != null) {
                                                mBaiduMap.animateMapStatus(u);
                                        }
                                }
                                isfirst = false;
                        }
                }
        }

        /**
         * 初始化所有的有点的点
         *
         * @param list
         */
        public void initDotOverlay(List<AutoCarResultInfo> list) {

                // Every rental point gets the rental icon at zIndex 7. The bundle stores isCarDot
                // as false together with the point itself, and marker-click case 0 reads it to
                // choose the point window.
                for (int i = 0; (list != null) && (i < list.size()); i++) {
                        AutoCarResultInfo dotInfo = list.get(i);
                        if (Utils.isNotNull(dotInfo.getRtLat()) && Utils.isNotNull(dotInfo.getRtLon())) {
                                LatLng llD = new LatLng(dotInfo.getRtLat(), dotInfo.getRtLon());
                                OverlayOptions ooD = new MarkerOptions().position(llD).icon(bdRentPont)
                                        .perspective(false).zIndex(7);
                                Marker marker = (Marker) (mBaiduMap.addOverlay(ooD));
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isCarDot", false);
                                bundle.putSerializable("AutoCarResultInfo", dotInfo);
                                marker.setExtraInfo(bundle);
                        }
                }
        }

        /**
         * Runs from handler case 6, after marker-click case 2 has stored the tapped marker in
         * zzMarker and requested its details. The DotInfo comes from that marker's bundle, so
         * zzMarker must be set; the first line dereferences it. The window shows how many detail
         * rows the cluster has, or "0" when the list is null.
         */
        public void initMarker(ColonyDetailInfo colonyDetailInfo) {
                DotInfo dotInfo = (DotInfo) (zzMarker.getExtraInfo().getSerializable("DotInfo"));

                View view = this.getLayoutInflater().inflate(R.layout.view_dot_marker_colony3, null);

                TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
                TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
                TextView telTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
                TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
                LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
                LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);
                TextView yysd = (TextView) view.findViewById(R.id.yysl);
                List<ColonyDetailMXInfo> queryList = colonyDetailInfo.getQueryList();
                if (queryList == null) {
                        yysd.setText("0");
                } else {
                        yysd.setText(queryList.size() + "");
                }
                if (dotInfo != null) {
                        dotNameTxt.setText(dotInfo.getColonyName());
                        lengthTxt.setText(dotInfo.getLength() + "km");
                        addressTxt.setText("地址：" + dotInfo.getColonyAddr());
                }

                // Sends a user who is not logged in to LoginActivity. Otherwise the target depends
                // on the dot's station type; charging and cluster targets receive the colony
                // number, and cluster targets also get the colony type and distance.
                rentCarLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Intent it = null;
                                if (!JdaApplication.isLogin) {
                                        it = new Intent(NearActivity.this, LoginActivity.class);
                                } else {
                                        if ("01".equals(dotInfo.getStationType())) {
                                                it = new Intent(NearActivity.this, RentCarActivity.class);
                                        } else if ("02".equals(dotInfo.getStationType())) {
                                                it = new Intent(NearActivity.this, ChargePointDetailsActivity.class);
                                                it.putExtra("ID", "" + dotInfo.getColonyNo());
                                                it.putExtra("距离", dotInfo.getLength() + "Km");
                                        } else if ("03".equals(dotInfo.getStationType())) {
                                                Log.e("Long", "ppp");
                                                it = new Intent(NearActivity.this, ClusterPointDetailsActivity.class);
                                                it.putExtra("ID", "" + dotInfo.getColonyNo());
                                                it.putExtra("colonytype", "" + dotInfo.getColonyType());
                                                it.putExtra("距离", dotInfo.getLength() + "Km");
                                        }
                                }

                                start_Activity(it);
                        }
                });

                // Route planning receives the dot's coordinates as the destination and its name as
                // the address label.
                goLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                Intent it = new Intent(NearActivity.this, RoutePlanActivity.class);
                                it.putExtra("enLat", dotInfo.getRtLat());
                                it.putExtra("enLon", dotInfo.getRtLon());
                                it.putExtra("address", dotInfo.getColonyName());
                                start_Activity(it);
                        }
                });

                // Anchors the window to the tapped marker's position, with -47 as the window's y
                // offset.
                if (zzMarker != null) {
                        LatLng markerLatLng = zzMarker.getPosition();
                        view.setAlpha(0);
                        mInfoWindow = new InfoWindow(view, markerLatLng, -47);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                }
        }

        public void initMarker(PileStationDetInfo pileStationDetInfo) {
                // Runs from handler case 5, after marker-click case 1 stored zzMarker. The DotInfo
                // is read from that marker's bundle.
                DotInfo dotInfo = (DotInfo) (zzMarker.getExtraInfo().getSerializable("DotInfo"));

                View view = this.getLayoutInflater().inflate(R.layout.view_dot_marker_charge2, null);

                TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
                TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
                TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
                TextView kscl = (TextView) view.findViewById(R.id.kcsl);
                TextView mcsl = (TextView) view.findViewById(R.id.mcsl);
                // Shows free piles over total piles for fast and slow chargers. For example, 3
                // free out of 8 fast piles reads "3/8".
                kscl.setText(pileStationDetInfo.getFreeFastElecpiles() + "/" + pileStationDetInfo.getFastElecpiles());
                mcsl.setText(pileStationDetInfo.getFreeSlowElecpiles() + "/" + pileStationDetInfo.getSlowElecpiles());
                LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
                LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);
                TextView txtTel = (TextView) view.findViewById(R.id.dot_marker_tel_txt);

                if (dotInfo != null) {
                        dotNameTxt.setText(dotInfo.getColonyName());
                        lengthTxt.setText(dotInfo.getLength() + "km");
                        txtTel.setText("联系电话：" + dotInfo.getRtTel());
                        addressTxt.setText("地址：" + dotInfo.getColonyAddr());
                }

                // Unlike the cluster window, this rent action does not check login before choosing
                // its target.
                rentCarLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Intent it = null;
                                if ("01".equals(dotInfo.getStationType())) {
                                        it = new Intent(NearActivity.this, RentCarActivity.class);
                                } else if ("02".equals(dotInfo.getStationType())) {
                                        it = new Intent(NearActivity.this, ChargePointDetailsActivity.class);
                                        it.putExtra("ID", "" + dotInfo.getColonyNo());
                                        it.putExtra("距离", dotInfo.getLength() + "Km");
                                } else if ("03".equals(dotInfo.getStationType())) {
                                        it = new Intent(NearActivity.this, ClusterPointDetailsActivity.class);
                                        it.putExtra("colonytype", "" + dotInfo.getColonyType());
                                        it.putExtra("ID", "" + dotInfo.getColonyNo());
                                        it.putExtra("距离", dotInfo.getLength() + "Km");
                                }
                                start_Activity(it);
                        }
                });

                goLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                Intent it = new Intent(NearActivity.this, RoutePlanActivity.class);
                                it.putExtra("enLat", dotInfo.getRtLat());
                                it.putExtra("enLon", dotInfo.getRtLon());
                                it.putExtra("address", dotInfo.getColonyName());
                                start_Activity(it);
                        }
                });

                if (zzMarker != null) {
                        LatLng markerLatLng = zzMarker.getPosition();
                        view.setAlpha(0);
                        mInfoWindow = new InfoWindow(view, markerLatLng, -47);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                }
        }

        /**
         * Set by marker-click cases 1 and 2 before their detail request, and read when handler
         * case 5 or 6 builds the window, so each reply is shown against the marker tapped most
         * recently.
         */
        private Marker zzMarker; // 当前点击的标注
        /**
         * Distance in screen pixels that the map centre is moved above a tapped marker. See
         * MOnMarkerClickListener for the trace.
         */
        private int pmpy = 250; // 平移偏移y

        /**
         * 租赁点，充电点，集群点点击查询
         */
        public void initMarker(View view, final DotInfo dotInfo) {
                // Fills a caller-supplied view with the dot's name, distance, phone and address
                // and wires its rent and route actions. It does not create or show an InfoWindow.
                TextView dotNameTxt = (TextView) view.findViewById(R.id.dot_marker_dot_name_txt);
                TextView lengthTxt = (TextView) view.findViewById(R.id.dot_marker_length_txt);
                TextView telTxt = (TextView) view.findViewById(R.id.dot_marker_tel_txt);
                TextView addressTxt = (TextView) view.findViewById(R.id.dot_marker_address_txt);
                LinearLayout rentCarLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_rent_lilayout);
                LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.dot_marker_go_lilayout);

                if (dotInfo != null) {
                        dotNameTxt.setText(dotInfo.getColonyName());
                        lengthTxt.setText(dotInfo.getLength() + "km");
                        telTxt.setText("电话：" + dotInfo.getRtTel());
                        addressTxt.setText("地址：" + dotInfo.getColonyAddr());
                }

                rentCarLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Log.e("Long", "bbb");
                                Intent it = null;
                                // Picks the detail screen by station type in the same way as the
                                // other dot windows, with no login check.
                                if ("01".equals(dotInfo.getStationType())) {
                                        it = new Intent(NearActivity.this, RentCarActivity.class);
                                } else if ("02".equals(dotInfo.getStationType())) {
                                        it = new Intent(NearActivity.this, ChargePointDetailsActivity.class);
                                        it.putExtra("ID", "" + dotInfo.getColonyNo());
                                        it.putExtra("距离", dotInfo.getLength() + "Km");
                                } else if ("03".equals(dotInfo.getStationType())) {
                                        Log.e("Long", "uuu");
                                        it = new Intent(NearActivity.this, ClusterPointDetailsActivity.class);
                                        it.putExtra("ID", "" + dotInfo.getColonyNo());
                                        it.putExtra("colonytype", "" + dotInfo.getColonyType());
                                        it.putExtra("距离", dotInfo.getLength() + "Km");
                                }
                                start_Activity(it);
                        }
                });

                goLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                Intent it = new Intent(NearActivity.this, RoutePlanActivity.class);
                                it.putExtra("enLat", dotInfo.getRtLat());
                                it.putExtra("enLon", dotInfo.getRtLon());
                                it.putExtra("address", dotInfo.getColonyName());
                                start_Activity(it);
                        }
                });
        }

        /**
         * 显示自动车辆标注的信息窗
         *
         * @param autoCarInfo
         * @param marker
         */
        public void initMarker(final AutoCarInfo autoCarInfo, Marker marker) {
                Log.e("Long", "------");
                // Builds the window for a single vehicle marker (isCarDot true in the bundle) and
                // fills in only its class name.
                View view = layoutInflater.inflate(R.layout.view_auto_marker, null);

                TextView nameTxt = (TextView) view.findViewById(R.id.auto_marker_name_txt);
                TextView moneyTxt = (TextView) view.findViewById(R.id.auto_marker_money_txt);
                TextView modeTxt = (TextView) view.findViewById(R.id.auto_marker_mode_txt);
                TextView money2Txt = (TextView) view.findViewById(R.id.auto_marker_money_2_txt);
                TextView mode2Txt = (TextView) view.findViewById(R.id.auto_marker_mode_2_txt);

                LinearLayout rentLilayout = (LinearLayout) view.findViewById(R.id.auto_marker_rent_lilayout);
                LinearLayout goLilayout = (LinearLayout) view.findViewById(R.id.auto_marker_go_lilayout);

                nameTxt.setText(autoCarInfo.getAutoTypeName());
                // The rent action passes a new DotInfo built from the vehicle's colony fields and
                // from the shifted coordinates that setAutoInfo gave it, not from the point's own
                // position.
                rentLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Intent it = new Intent(NearActivity.this, RentCarActivity.class);

                                DotInfo takeDotInfo = new DotInfo();
                                takeDotInfo.setColonyName(autoCarInfo.getColonyName());
                                takeDotInfo.setColonyNo(autoCarInfo.getColonyNo());
                                takeDotInfo.setColonyAddr(autoCarInfo.getColonyAddr());
                                takeDotInfo.setRtLat(autoCarInfo.getRtLat());
                                takeDotInfo.setRtLon(autoCarInfo.getRtLon());

                                it.putExtra("DotInfo", takeDotInfo);
                                start_Activity(it);
                        }
                });

                goLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                Intent it = new Intent(NearActivity.this, RoutePlanActivity.class);
                                it.putExtra("enLat", autoCarInfo.getRtLat());
                                it.putExtra("enLon", autoCarInfo.getRtLon());
                                it.putExtra("address", autoCarInfo.getColonyName());
                                start_Activity(it);
                        }
                });

                // Tapping the window body closes it.
                view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                mBaiduMap.hideInfoWindow();
                        }
                });

                view.setAlpha(0);
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(view, ll, -47);

                mBaiduMap.showInfoWindow(mInfoWindow);
        }

        public void initMarker(final AutoCarResultInfo autoCarResultInfo, Marker marker) {
                // Builds the rental point window: name, distance, phone, address, and an
                // available/total line for each vehicle class.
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
                        telTxt.setText("电话：" + autoCarResultInfo.getRtTel());
                        addressTxt.setText("地址：" + autoCarResultInfo.getColonyAddr());
                        // Each class shows "可租" with its available/total counts when the refresh
                        // set its flag. For example, truckNum 2 and truckSum 5 read "2/5".
                        // Otherwise it shows "0/0" with a red "不可租".
                        if (autoCarResultInfo.isHaveTruck()) {
                                truckRentTxt.setText("可租");
                                txtNumTruck.setText("" + autoCarResultInfo.getTruckNum() + "/"
                                        + autoCarResultInfo.getTruckSum());
                        } else {
                                txtNumTruck.setText("0/0");
                                truckRentTxt.setText("不可租");
                                truckRentTxt.setTextColor(getResources().getColor(R.color.red));
                        }

                        if (autoCarResultInfo.isHaveCar()) {
                                carRentTxt.setText("可租");
                                txtNumCar.setText("" + autoCarResultInfo.getCarNum() + "/"
                                        + autoCarResultInfo.getCarSum());
                        } else {
                                txtNumCar.setText("0/0");
                                carRentTxt.setText("不可租");
                                carRentTxt.setTextColor(getResources().getColor(R.color.red));
                        }

                        if (autoCarResultInfo.isHaveBus()) {
                                busRentTxt.setText("可租");
                                txtNumBus.setText("" + autoCarResultInfo.getBusNum() + "/"
                                        + autoCarResultInfo.getBusSum());
                        } else {
                                txtNumBus.setText("0/0");
                                busRentTxt.setText("不可租");
                                busRentTxt.setTextColor(getResources().getColor(R.color.red));
                        }
                }

                rentCarLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                // A user who is not logged in goes to LoginActivity. Otherwise
                                // SelectCarActivity is started with this point as both pick-up and
                                // return point, and "it" stays null so only one screen opens.
                                Intent it = null;
                                if (!JdaApplication.isLogin) {
                                        it = new Intent(NearActivity.this, LoginActivity.class);
                                } else {
                                        // 还车跟取车都是指定的
                                        DotInfo dotInfo = new DotInfo();
                                        dotInfo.setColonyNo(autoCarResultInfo.getColonyNo());
                                        dotInfo.setColonyName(autoCarResultInfo.getColonyName());
                                        Intent intent = new Intent(NearActivity.this, SelectCarActivity.class);
                                        intent.putExtra("takeDotInfo", dotInfo);
                                        intent.putExtra("backDotInfo", dotInfo);

                                        // The time is now minus one minute with the seconds
                                        // zeroed. For example, 14:37:42 becomes "…14:36:00" in the
                                        // yyyy-MM-dd HH:mm:ss format.
                                        Calendar calendar = Calendar.getInstance(); // =到当前系统时间
                                        calendar.setTime(new Date());// 把当前时间赋给日历
                                        calendar.add(Calendar.MINUTE, -1);// 减一分钟
                                        calendar.set(Calendar.SECOND, 0);

                                        Date date = calendar.getTime();

                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String time = formatter.format(date);

                                        // Seven entries in a fixed order: an empty string, the
                                        // city and the time for pick-up, the same three for
                                        // return, then "20".
                                        List<String> param = new ArrayList<>();
                                        param.add("");
                                        param.add("" + orgCode);
                                        param.add(time);

                                        param.add("");
                                        param.add("" + orgCode);
                                        param.add(time);

                                        param.add("20");
                                        intent.putStringArrayListExtra("param", (ArrayList<String>) param);
                                        // Request code 0 is used so that the selection flow's
                                        // result comes back through onActivityResult.
                                        startActivityForResult(intent, 0);
                                }
                                if (it != null) {
                                        start_Activity(it);
                                }
                        }
                });

                goLilayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                Intent it = new Intent(NearActivity.this, RoutePlanActivity.class);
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
                LatLng ll = marker.getPosition();
                mInfoWindow = new InfoWindow(view, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
        }

        /**
         * Handles every marker tap. It first recentres the map, then chooses a branch by whatType
         * rather than by the marker, so each marker's bundle must match the kind that whatType
         * drew.
         */
        private class MOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
                @Override
                public boolean onMarkerClick(Marker marker) {
                        // The new map centre is the map point 250 px above the marker on screen.
                        // For example, a marker at screen y 900 gives a centre taken from y 650,
                        // and after the animation the marker sits 250 px below the centre, leaving
                        // room for the window above it.
                        boolean bo = false;
                        // 将此标注显示在整个地图的中上方
                        LatLng markerLatLng = marker.getPosition();
                        Point screenLocation = mBaiduMap.getProjection().toScreenLocation(markerLatLng);
                        Point newPoint = new Point();
                        newPoint.x = screenLocation.x;
                        newPoint.y = screenLocation.y - pmpy;
                        LatLng fromScreenLocation = mBaiduMap.getProjection().fromScreenLocation(newPoint);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(fromScreenLocation);
                        mBaiduMap.animateMapStatus(u);

                        switch (whatType) {
                                // Rental markers carry their data in the bundle, so the window is
                                // built at once. isCarDot selects the vehicle window or the point
                                // window.
                                case 0: // 租赁点
                                        Bundle dotBundle = marker.getExtraInfo();
                                        boolean isCarDot = dotBundle.getBoolean("isCarDot");
                                        if (isCarDot) {
                                                AutoCarInfo autoCarInfo = (AutoCarInfo) dotBundle
                                                        .getSerializable("AutoCarInfo");
                                                initMarker(autoCarInfo, marker);
                                        } else {
                                                AutoCarResultInfo autoCarResultInfo = (AutoCarResultInfo) dotBundle
                                                        .getSerializable("AutoCarResultInfo");
                                                initMarker(autoCarResultInfo, marker);
                                        }
                                        bo = true;
                                        break;
                                // A charging window needs live pile counts, so the marker is
                                // remembered and the details are requested with what code 5. The
                                // window appears when handler case 5 runs.
                                case 1: // 充电点
                                        DotInfo dotInfo = (DotInfo) marker.getExtraInfo().getSerializable("DotInfo");
                                        zzMarker = marker;
                                        MapQueryService.qryStationElecPileInfo(NearActivity.this, handler, dotInfo
                                                .getColonyNo() + "", 5);
                                        bo = true;
                                        break;
                                // Cluster details are requested with what code 6. Handler case 6
                                // builds the window against zzMarker.
                                case 2: // 集群点
                                        DotInfo dotInfo2 = (DotInfo) marker.getExtraInfo().getSerializable("DotInfo");
                                        zzMarker = marker;
                                        MapQueryService.qryColonyDetail(NearActivity.this, handler, dotInfo2
                                                .getColonyNo() + "", 6);
                                        bo = true;
                                        break;
                        }
                        // Returning true for each of the three kinds marks the tap as handled by
                        // this listener.
                        return bo;
                }
        }

        /**
         * 定位SDK监听函数
         */
        public class MLocationListenner implements BDLocationListener {
                /**
                 * Delivered by mLocClient about once per second until the listener unregisters. It
                 * returns early when there is no fix or when onDestroy has already released the
                 * map.
                 */
                @Override
                public void onReceiveLocation(BDLocation location) {
                        if (location == null || mMapView == null)
                                return;

                        // Accuracy comes from the fix radius and the heading is fixed at 100. The
                        // result feeds the my-location layer enabled in initData.
                        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                                .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
                                .build();
                        mBaiduMap.setMyLocationData(locData);

                        // After the first fix the listener removes itself, so the marker on the
                        // map stays at that first position while the client keeps running.
                        if (isFirstLoc) {
                                isFirstLoc = false;
                                mLocClient.unRegisterLocationListener(mlocationListener);
                        }
                }

                public void onReceivePoi(BDLocation poiLocation) {
                }
        }

        /**
         * Built as a field while the activity is constructed on the main thread, so handleMessage
         * runs there and may touch views and the map. The what codes match those passed to
         * MapQueryService in qry, in the search action and in the marker-click listener.
         */
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                // Case 0 carries charging or cluster stations, and case 2 carries
                                // rental points with their vehicles. Each is cast to the type its
                                // refreshUI overload expects.
                                case 0:
                                        NearDotResultInfo resultInfo = (NearDotResultInfo) msg.obj;
                                        refreshUI(resultInfo);
                                        break;
                                // Case 1 carries an error text, which is shown through CommonTip.
                                case 1:
                                        String message = (String) msg.obj;
                                        CommonTip.commonFailurePrompt(message, NearActivity.this);
                                        break;
                                case 2://租赁点查自动车
                                        NearAutoResultInfo nearAutoResultInfo = (NearAutoResultInfo) msg.obj;
                                        refreshUI(nearAutoResultInfo);
                                        break;
                                case 3:
                                        City city = (City) msg.obj;
                                        refreshUI(city);
                                        break;
                                // Cases 5 and 6 carry the detail replies. Both build their window
                                // against zzMarker, which the marker tap stored before the
                                // request.
                                case 5://充电点详情
                                        PileStationDetInfo pileStationDetInfo = (PileStationDetInfo) msg.obj;
                                        initMarker(pileStationDetInfo);
                                        break;
                                case 6://集群详情
                                        ColonyDetailInfo colonyDetailInfo = (ColonyDetailInfo) msg.obj;
                                        initMarker(colonyDetailInfo);
                                        break;
                        }
                }
        };

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // When a started screen returns code 188, this activity passes the same code on to
                // its own caller and closes. Any other code leaves it open.
                if (resultCode == 188) {// 提车成功
                        this.setResult(188);
                        finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
        }

}
