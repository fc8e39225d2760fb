package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK class of this name: describes a Marker (point, icon, drawing
 * order) for BaiduMap.addOverlay.
 */
public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * Whether the icon shrinks with distance on a tilted map. The stand-in map is never tilted, so
	 * icons are drawn flat either way.
	 */
	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	/** Markers and lines with a higher zIndex are drawn over, and tapped before, lower ones. */
	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Marker marker = new Marker();
		marker.position = position;
		marker.icon = icon;
		marker.zIndex = zIndex;
		return marker;
	}
}
