package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK class of this name: a point in degrees (bd09ll, the map's own
 * coordinates), as the app builds it from its stations and the device position.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
