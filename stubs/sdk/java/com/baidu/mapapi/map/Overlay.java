package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name: something BaiduMap.addOverlay put on the map
 * (a Marker or a Polyline). remove takes it off again; after BaiduMap.clear it is off already.
 */
public abstract class Overlay {

	/** The map it is on, or null once removed. */
	BaiduMap map;
	int zIndex;

	Overlay() {
	}

	public void remove() {
		if (map != null)
			map.removeOverlay(this);
	}

	/** Redraws the map after a change to this overlay. */
	void changed() {
		if (map != null)
			map.refresh();
	}
}
