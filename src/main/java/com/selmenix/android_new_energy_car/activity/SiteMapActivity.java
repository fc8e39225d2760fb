/*
 * Shows a bus line's stations on a Baidu map, plans a driving route through them, and lets the
 * user pick a boarding station before opening ticket selection. The site list, line number and
 * preselected departure site come from the launching intent in onBeforeInit. After the map
 * finishes loading, initData centers on the first site and starts search(). When the driving
 * result arrives, onGetDrivingRouteResult draws the route, adds one marker per site in list order
 * and highlights the preselected site. Marker taps and setIcon update selectPos, which the
 * buy-tickets button reads to pass on the chosen start site and the last site.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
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
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.widget.baidu.DrivingRouteOverlay;
import com.selmenix.android_new_energy_car.widget.baidu.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class SiteMapActivity extends BaseFinalActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private OverlayManager routeOverlay = null;
	/**
	 * Created in the map-loaded callback, so search() must not run before the map has loaded.
	 */
	RoutePlanSearch mSearch = null;

	/**
	 * Index into list of the chosen boarding site; -1 when nothing is chosen or the last tapped
	 * site is not of type "01" or "02".
	 */
	private int selectPos = -1;
	// 线路编号
	private String lineNo = "";
	/**
	 * The last info window built by initMarker; a non-null value is the hint that there may be one
	 * to hide.
	 */
	private InfoWindow mInfoWindow;
	private Button btnBuyTickets;
	// departSiteNo：上车站点编号
	private String departSiteNo = "";

	// 站点列表
	private List<Site> list;

	// 用于显示覆盖物
	boolean useDefaultIcon = true;

	// 当前选中的上车站点位图
	private BitmapDescriptor selectSiteBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_shang);
	// 起点图标
	private BitmapDescriptor startSiteBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_begin);
	// 终点图标
	private BitmapDescriptor endSiteBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_end);
	//上车站点和下车站点位图
	private BitmapDescriptor upSiteBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_up_site);
	private BitmapDescriptor downSiteBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.loc_down_site);
	
	/**
	 * Holds one marker per site in the same order as list, because initOverlay adds exactly one
	 * marker per site; setIcon relies on markList.get(j) matching list.get(j).
	 */
	private List<Marker> markList = new ArrayList<Marker>();
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

		// initData and search() read list.get(0), so the caller must pass a non-empty site list
		// under "data".
		list = (List<Site>) getIntent().getSerializableExtra("data");
		lineNo = getIntent().getStringExtra("lineNo");
		// May be null or empty; onGetDrivingRouteResult only highlights a preselected site when it
		// is neither.
		departSiteNo = getIntent().getStringExtra("departSiteNo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_site_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		btnBuyTickets = (Button) findViewById(R.id.btn_buy_tickets);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The marker bundles read by this listener are attached later, in initOverlay.
		mBaiduMap.setOnMarkerClickListener(new MOnMarkerClickListener());
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("站点地图");
		final Site site = list.get(0);
		// Moving the camera and starting the route search wait until the map reports it has
		// loaded.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				String siteLat = site.getSiteLat();
				String siteLon = site.getSiteLon();
				double pos1 = Double.valueOf(siteLat);
				double pos2 = Double.valueOf(siteLon);

				LatLng ll = new LatLng(pos1, pos2);
				MapStatus.Builder builder = new MapStatus.Builder();
				// Centers on the first site at zoom 18; zoomToSpan on the route overlay later
				// refits the view to the whole route.
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));

				mSearch = RoutePlanSearch.newInstance();
				mSearch.setOnGetRoutePlanResultListener(SiteMapActivity.this);
				search();
			}
		});

		// This anonymous listener, not the activity's own onMapClick, is what handles map taps: it
		// closes any open info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				if (mInfoWindow != null)
					mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * 按起点、途经站点和终点规划驾车路线
	 */
	private void search() {
		// The first site is the route origin and the last is the destination; with a single site
		// both are the same point.
		String startSiteLat = list.get(0).getSiteLat();
		String startSiteLon = list.get(0).getSiteLon();
		String endSiteLat = list.get((list.size()-1)).getSiteLat();
		String endSiteLon = list.get((list.size()-1)).getSiteLon();
		
		double pos1 = 0;
		double pos2 = 0;
		double pos3 = 0;
		double pos4 = 0;

		// A parse failure stops the remaining assignments, leaving those values at 0; for example,
		// a bad end latitude leaves the end point at (0, 0).
		try {
			pos1 = Double.valueOf(startSiteLat);
			pos2 = Double.valueOf(startSiteLon);
			pos3 = Double.valueOf(endSiteLat);
			pos4 = Double.valueOf(endSiteLon);
		} catch (Exception e) {
		}

		LatLng startLatLng = new LatLng(pos1, pos2);
		LatLng endLatLng = new LatLng(pos3, pos4);

		PlanNode stNode = PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
		drivingRoutePlanOption.from(stNode).to(enNode);

		List<PlanNode> planNodeList = new ArrayList<PlanNode>();
		try {
			// Only sites strictly between the first and last become waypoints; with 5 sites,
			// indices 1, 2 and 3 are added.
			for (int i = 1; i < list.size() - 1; i++) {
				double lat = Double.valueOf(list.get(i).getSiteLat());
				double lon = Double.valueOf(list.get(i).getSiteLon());
				PlanNode planNode = PlanNode
						.withLocation(new LatLng(lat, lon));
				planNodeList.add(planNode);
			}
		} catch (Exception e) {
		}

		drivingRoutePlanOption.passBy(planNodeList);
		// The result arrives asynchronously in onGetDrivingRouteResult.
		mSearch.drivingSearch(drivingRoutePlanOption);
	}

	@Override
	public void setListener() {
		btnBuyTickets.setOnClickListener(this);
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
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		// A null result or any error code shows a toast and stops here, so nothing is drawn: no
		// route and no site markers.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (arg0.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		}
		if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {

			RouteLine<DrivingRouteLine.DrivingStep> line = arg0.getRouteLines().get(0);

			// Only the first returned route line is drawn.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(arg0.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

			// Site markers are added after the route overlay, so they are drawn alongside the
			// route.
			initOverlay(list);
			// Every site whose number matches is passed to setIcon; since setIcon resets all icons
			// first, the last match is the one left highlighted.
			if (departSiteNo != null && !departSiteNo.equals("")) {
				for (int i = 0; i < list.size(); i++) {
					String siteNo = list.get(i).getSiteNo();
					if (departSiteNo.equals(siteNo)) {
						setIcon(list.get(i), i);
					}
				}
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * 每个覆盖物添加坐标点信息
	 * 
	 * @param list
	 */
	public void initOverlay(List<Site> list) {
		// Declared outside the loop, so a site with an unrecognized type reuses the options built
		// for the previous site.
		OverlayOptions ooD = null;
		for (int i = 0; i < list.size(); i++) {
			Site site = list.get(i);
			String siteType = site.getSiteType();
			String siteLat = site.getSiteLat();
			String siteLon = site.getSiteLon();
			double pos1 = Double.valueOf(siteLat);
			double pos2 = Double.valueOf(siteLon);

			LatLng ll = new LatLng(pos1, pos2);

			// Type codes map to icons: "01" start, "02" boarding, "03" alighting, "04" end.
			if (siteType.equals("01")) {
				ooD = new MarkerOptions().position(ll).icon(startSiteBitmap)
						.perspective(false).zIndex(20);
			} else {
				if (siteType.equals("02")) {
					ooD = new MarkerOptions().position(ll)
							.icon(upSiteBitmap).perspective(false)
							.zIndex(20);
				} else if (siteType.equals("03")){
					ooD = new MarkerOptions().position(ll)
							.icon(downSiteBitmap).perspective(false)
							.zIndex(20);
				} else if (siteType.equals("04")) {
					ooD = new MarkerOptions().position(ll).icon(endSiteBitmap)
							.perspective(false).zIndex(20);
				}
			}
			Marker marker = (Marker) mBaiduMap.addOverlay(ooD);
			markList.add(marker);
			
			// Stores the site and its list index on the marker so the click listener can find both
			// without searching.
			Bundle bundle = new Bundle();
			bundle.putSerializable("site", site);
			bundle.putInt("index", i);
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 点击覆盖物时站点类型的图标置成当前位图
	 * 
	 * @param site
	 */
	private void setIcon(Site site, int i) {
		
		// 先把所有覆盖物的图标恢复为各站点类型的初始位图
		for (int j = 0; j < markList.size(); j++) {
			// Restores each marker's type icon by looking up the site at the same index in list.
			Marker marker = markList.get(j);
			Site nodeSite = list.get(j);
			String siteType = nodeSite.getSiteType();
			if (siteType.equals("01")) {
				marker.setIcon(startSiteBitmap);
			} else if(siteType.equals("02")) {
				marker.setIcon(upSiteBitmap);
			} else if(siteType.equals("03")) {
				marker.setIcon(downSiteBitmap);
			} else if(siteType.equals("04")) {
				marker.setIcon(endSiteBitmap);
			}
		}

		Marker marker = markList.get(i);
		String siteType = site.getSiteType();

		// Only start ("01") and boarding ("02") sites can be chosen. Tapping any other type clears
		// the selection and leaves no marker highlighted.
		if (siteType.equals("01")) {
			marker.setIcon(selectSiteBitmap);
			selectPos = i;
		} else if(siteType.equals("02")) {
			marker.setIcon(selectSiteBitmap);
			selectPos = i;
		} else {
			selectPos = -1;
		}
	}

	/**
	 * 点击覆盖物显示文字
	 * 
	 * @param site
	 * @param marker
	 */
	public void initMarker(final Site site, Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.view_site_marker, null);
		ImageView dotNameTxt = (ImageView) view.findViewById(R.id.imv_icon);
		TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
		LinearLayout autoMarkerGoLilayout = (LinearLayout)view.findViewById(R.id.auto_marker_go_lilayout);
		TextView txtSiteName = (TextView)view.findViewById(R.id.txt_site_name);
		// Tapping this area opens RoutePlanActivity with the site as destination; if a coordinate
		// fails to parse, the exception is swallowed and nothing opens.
		autoMarkerGoLilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent it=new Intent(SiteMapActivity.this,RoutePlanActivity.class);
					it.putExtra("enLat", Double.parseDouble(site.getSiteLat()));
					it.putExtra("enLon", Double.parseDouble(site.getSiteLon()));
					it.putExtra("address", site.getSiteName());
					start_Activity(it);
				} catch (Exception e) {
				}
			}
		});
		
		String siteImgUrl = site.getSiteImgUrl();
		String siteTime = site.getSiteTime();
		// The image is fetched by id: the site's siteImgUrl value is appended to the attachment
		// query endpoint.
		String  urlTop = Content.URL + "iface/attach/qryAttachInfo?id=";
		ImageUtil.asyncImageLoad(dotNameTxt, urlTop + siteImgUrl,Content.SDCARDIMAGE,new ImageLoadSuccessListener() {
			@Override
			public void onLoadSuccess(Uri uri) {
			}
		});
		// Concatenating with "" turns a null name or time into the text "null" instead of
		// throwing.
		txtSiteName.setText(""+site.getSiteName());
		txtTime.setText("" + siteTime);

		LatLng ll = marker.getPosition();
		// The window is anchored at the marker with a vertical offset of -47.
		mInfoWindow = new InfoWindow(view, ll, -47);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}


	/**
	 * Returns true only for markers that carry a bundle, which initOverlay attaches to every site
	 * marker; other markers are left unhandled.
	 */
	private class MOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {

			if (mInfoWindow != null)
				mBaiduMap.hideInfoWindow();

			Bundle bundle = marker.getExtraInfo();
			boolean flag = false;
			if (bundle != null) {
				Site site = (Site) bundle.getSerializable("site");
				if (site != null) {
					initMarker(site, marker);
					// Falls back to index 0 if the bundle has no index.
					int i = bundle.getInt("index", 0);
					setIcon(site, i);
				}
				flag = true;
			}
			return flag;
		}
	}

	/**
	 * Replaces the route overlay's own start and end icons with the icon_null drawable, because
	 * the site markers already show those ends; useDefaultIcon is never changed from true, so the
	 * null branch is never taken.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return SiteMapActivity.this.useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_null)  : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return SiteMapActivity.this.useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_null) : null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_tickets:
			//选择上车站点之后购票
			if (selectPos != -1) {
				Intent intent = new Intent();
				intent.putExtra("lineNo", "" + lineNo);
				Site startSite = list.get(selectPos);
				Site endSite = list.get(list.size() - 1);
				intent.putExtra("startSite", startSite);
				intent.putExtra("endSite", endSite);
				intent.setClass(SiteMapActivity.this,
						ChooseTicketActivity.class);
				start_Activity(intent);
			} else {
				showAlerDialog("温馨提示", "请点击选择上车站点", null);
			}
			break;

		default:
			break;
		}
	}

}
