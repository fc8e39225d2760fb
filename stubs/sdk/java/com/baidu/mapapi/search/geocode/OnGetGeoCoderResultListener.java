package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK interface of this name: receives GeoCoder's answers on the main
 * looper.
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
