package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK class of this name: a change of the map status, made by
 * MapStatusUpdateFactory and applied by BaiduMap.animateMapStatus / setMapStatus. A null target or
 * a NaN zoom keeps the map's current value; bounds, when given, choose both so that they fit the
 * view.
 */
public final class MapStatusUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	/** The status after this change, for a map now at current and a view width x height px. */
	MapStatus apply(MapStatus current, int width, int height, float density) {
		if (bounds != null)
			return new MapStatus(bounds.getCenter(), Projection.zoomToFit(bounds, width, height, density));
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
