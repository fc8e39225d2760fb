package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK class of this name. The app calls initialize once from
 * JdaApplication before any map is used. The stand-in map, location and search classes need no
 * key, no native library and no context of their own, so there is nothing to set up.
 */
public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
