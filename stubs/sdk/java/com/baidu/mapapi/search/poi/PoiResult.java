package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name: the answer to PoiSearch.searchInCity, the
 * page of places found (NO_ERROR), or the other cities where the keyword was found
 * (AMBIGUOUS_KEYWORD), or nothing (RESULT_NOT_FOUND).
 */
public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi;
	private final List<CityInfo> suggestCityList;

	PoiResult(ERRORNO error, List<PoiInfo> allPoi, List<CityInfo> suggestCityList) {
		super(error);
		this.allPoi = allPoi;
		this.suggestCityList = suggestCityList;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
