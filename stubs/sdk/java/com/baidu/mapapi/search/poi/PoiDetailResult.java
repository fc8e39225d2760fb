package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK class of this name: the details of one place. The app's
 * listeners read it, but the app never asks PoiSearch for details, so the stand-in never hands
 * one out.
 */
public class PoiDetailResult extends SearchResult {

	private final String name;
	private final String address;
	private final LatLng location;

	PoiDetailResult(ERRORNO error, String name, String address, LatLng location) {
		super(error);
		this.name = name;
		this.address = address;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
