/*
 * Holds the map it was built with and calls hideInfoWindow on it for each plain tap; returning
 * false from onMapPoiClick leaves place taps unconsumed.
 */
package com.selmenix.android_new_energy_car.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * Closes the open info window when the user taps the map outside a marker. Taps on the map's own
 * places are left to the map.
 */
public class MapOnMapClickListener implements BaiduMap.OnMapClickListener {

	/**
	 * The map is fixed at construction, so one listener serves one map.
	 */
	private final BaiduMap baiduMap;

	public MapOnMapClickListener(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
