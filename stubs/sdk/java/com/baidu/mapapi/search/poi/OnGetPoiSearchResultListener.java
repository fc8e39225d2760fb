package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK interface of this name: receives PoiSearch's answers on the main
 * looper.
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
