package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK class of this name: one place found by a search (POI search,
 * places near a reverse-geocoded point), from the stand-ins' places file.
 */
public class PoiInfo {

	public String name;
	/** Street address within the city, e.g. district, street and number. */
	public String address;
	public String city;
	public LatLng location;
}
