package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name: a marker icon. The app makes them in field
 * initialisers, before any context exists, so it only keeps the drawable resource id; MapView
 * loads the drawable from its own resources when it draws the marker.
 */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
