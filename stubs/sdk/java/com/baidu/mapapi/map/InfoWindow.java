package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK class of this name: a view the app inflates (station, site or
 * address details with buttons) shown above a point. BaiduMap.showInfoWindow puts the view into
 * the MapView, centred over the point with its bottom edge yOffset pixels below it (the app passes
 * -47 to lift it above the marker icon); the view's own buttons take their taps.
 */
public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
