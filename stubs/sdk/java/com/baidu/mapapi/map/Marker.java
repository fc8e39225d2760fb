package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK class of this name: an icon on the map at a point, with a bundle
 * of the app's own data (the station, site or point it stands for). MapView draws it with the
 * bottom centre of its icon on the point and hands a tap on it to BaiduMap.OnMarkerClickListener.
 */
public final class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;
	private Bundle extraInfo;

	Marker() {
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
