package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name: a point of interest printed on the base map,
 * handed to BaiduMap.OnMapClickListener.onMapPoiClick. The stand-in map prints no base-map points,
 * so it never hands one out; the app's listeners only name the type.
 */
public class MapPoi {

	MapPoi() {
	}
}
