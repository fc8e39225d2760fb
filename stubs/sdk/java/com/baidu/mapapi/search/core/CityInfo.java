package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK class of this name: a city where a POI keyword was found when it
 * was not found in the city asked for (PoiResult.getSuggestCityList).
 */
public class CityInfo {

	public String city;
}
