package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name: the description of an overlay
 * (MarkerOptions, PolylineOptions) that BaiduMap.addOverlay turns into the overlay itself.
 */
public abstract class OverlayOptions {

	OverlayOptions() {
	}

	/** The overlay these options describe. */
	abstract Overlay newOverlay();
}
