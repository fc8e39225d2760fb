package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name: a line through points (a route), drawn by
 * MapView. It is here for the app's route overlay (widget.baidu), which adds it with
 * PolylineOptions and removes it with remove().
 */
public final class Polyline extends Overlay {

	List<LatLng> points;
	int color;
	int width;

	Polyline() {
	}
}
