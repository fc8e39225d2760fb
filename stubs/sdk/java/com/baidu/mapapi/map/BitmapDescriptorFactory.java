package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name: makes marker icons from the app's drawable
 * resources (R.drawable ids).
 */
public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
