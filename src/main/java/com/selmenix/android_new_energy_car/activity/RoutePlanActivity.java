/*
 * Shows a driving route from one location fix to a destination taken from the intent. onBeforeInit
 * reads the destination. initData centres the map on it, marks it, and builds both the route
 * search and the location client; onAfterInit then starts the client. The first usable fix in
 * MyLocationListenner stops the client and calls search, and onGetDrivingRouteResult draws the
 * first route line and writes its length into distanceTxt. The located flag, and the nulling of
 * mMapView in onDestroy, tie these asynchronous steps to the activity's lifecycle.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划: a driving route from the device's position to the point "enLat"/"enLon" (doubles)
 * named "address". The position comes from one location fix; the route is drawn on the map with
 * its start and end marked, and its length shown.
 */
public class RoutePlanActivity extends BaseFinalActivity implements OnGetRoutePlanResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView endTxt; //终点
	private TextView distanceTxt; //距离

	private LocationClient mLocClient;
	private RoutePlanSearch mSearch;
	private final MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Destination; a missing "enLat" or "enLon" extra reads as 0.
	 */
	private LatLng endLatLng;
	private String address;
	/**
	 * Set once a usable fix arrives and never cleared, so onResume does not start another fix
	 * after the route search has begun.
	 */
	private boolean located;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		endLatLng = new LatLng(getIntent().getDoubleExtra("enLat", 0), getIntent().getDoubleExtra("enLon", 0));
		address = getIntent().getStringExtra("address");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_route_plan);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.route_plan_map_view);
		endTxt = (TextView) findViewById(R.id.route_plan_end_txt);
		distanceTxt = (TextView) findViewById(R.id.route_plan_distance_txt);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	public void initData() {
		setTitle("路线规划");
		endTxt.setText("终点：" + address);
		distanceTxt.setText("正在定位…");
		// The map opens on the destination at zoom 16 before any fix, so there is something to see
		// while locating runs.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(endLatLng)
				.zoom(16.0f).build()));
		mBaiduMap.addOverlay(new MarkerOptions().position(endLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_end)));

		// Results come back to this activity through onGetDrivingRouteResult; only driving
		// searches are ever requested here, so the other result callbacks stay empty.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		// 定位
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes come as bd09ll latitude and longitude, which the listener passes unchanged to
		// search as the route start.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {
		// Starts locating; mLocClient is built in initData, so that step must have run first.
		mLocClient.start();
	}

	/**
	 * 规划驾车路线 from the located start.
	 */
	private void search(LatLng startLatLng) {
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(PlanNode.withLocation(startLatLng)).to(PlanNode.withLocation(endLatLng));
		// The answer arrives later in onGetDrivingRouteResult, not from this call.
		mSearch.drivingSearch(option);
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
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// onDestroy sets mMapView to null, so a result arriving after the activity is gone is
		// dropped before it touches the map.
		if (mMapView == null) {
			return;
		}
		// On failure the "正在规划路线…" text is cleared and a toast is shown; no new search is made.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			distanceTxt.setText("");
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		DrivingRouteLine line = result.getRouteLines().get(0);
		List<LatLng> points = new ArrayList<LatLng>();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		// Way points of all steps are joined in order into one path; a point equal to the one kept
		// just before it is skipped, so a point repeated at a step boundary is kept once.
		for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
			for (LatLng point : step.getWayPoints()) {
				if (points.isEmpty() || !sameAs(points.get(points.size() - 1), point)) {
					points.add(point);
					bounds.include(point);
				}
			}
		}
		LatLng start = line.getStarting().getLocation();
		// A line needs at least two points, so with fewer only the markers are drawn.
		if (points.size() >= 2) {
			mBaiduMap.addOverlay(new PolylineOptions().points(points).color(0xFF1E9E5A).width(8));
		}
		mBaiduMap.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_begin)));
		// The bounds also take the start and the end, so both markers stay in view even when
		// points is empty, and the builder never ends up empty.
		bounds.include(start).include(endLatLng);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
		// 例：2350米显示为“全程约2.35公里”
		distanceTxt.setText("全程约" + Utils.FormatNum(line.getDistance() / 1000.0) + "公里");
	}

	private boolean sameAs(LatLng a, LatLng b) {
		// Exact double comparison: only identical coordinates count as the same point.
		return a.latitude == b.latitude && a.longitude == b.longitude;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	/**
	 * 定位监听: the first valid fix is the route's start; the client stops after each fix.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so a late fix is ignored.
			if (location == null || mMapView == null) {
				return;
			}
			int type = location.getLocType();
			// Only GPS, network, offline and cached fixes count. Any other type stops the client
			// and shows 定位失败, leaving located false so onResume can try again.
			if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
					&& type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
				mLocClient.stop();
				distanceTxt.setText("定位失败");
				return;
			}
			located = true;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stopping at the first usable fix means one route search per successful locating run.
			mLocClient.stop();
			distanceTxt.setText("正在规划路线…");
			search(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Restarts locating on return only while no usable fix has arrived and the client is
		// stopped, for example after a failed fix stopped it.
		if (mLocClient != null && !located && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and its listener removed before the map is destroyed. mMapView is
		// then nulled so that pending search or location callbacks return early.
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
