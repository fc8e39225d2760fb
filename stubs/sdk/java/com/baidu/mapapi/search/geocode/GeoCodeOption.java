package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK class of this name: a geocoding request, an address (or a place,
 * district or city name) looked up within a city, for GeoCoder.geocode.
 */
public class GeoCodeOption {

	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
