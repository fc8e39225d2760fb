/*
 * Keeps the Overlay objects the map returns for each option, so removeFromMap can take the whole
 * group off, and keeps the span points beside them for zoomToSpan. addToMap always clears the
 * previous group first, then asks the subclass for the options and then for the points, in that
 * order.
 */
package com.selmenix.android_new_energy_car.widget.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays put on a map together and taken off together, such as a route's line and its
 * end markers. A subclass says what the group is (getOverlayOptions); addToMap puts it on the map
 * in place of what this manager put there before, zoomToSpan fits the map to it. Set as the map's
 * marker listener, it hears taps on the markers of the map.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected BaiduMap mBaiduMap;
	private List<OverlayOptions> overlayOptionList;
	private final List<Overlay> overlayList = new ArrayList<Overlay>();
	/** Every point the group covers, for zoomToSpan. */
	private final List<LatLng> points = new ArrayList<LatLng>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * The overlays of the group, asked once per addToMap.
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * The points the overlays cover, so the map can be fitted to them; asked with
	 * getOverlayOptions.
	 */
	protected abstract List<LatLng> getSpanPoints();

	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		// Without this, every call would add another copy of the group to the map.
		removeFromMap();
		overlayOptionList = getOverlayOptions();
		if (overlayOptionList != null) {
			for (OverlayOptions options : overlayOptionList) {
				overlayList.add(mBaiduMap.addOverlay(options));
			}
		}
		List<LatLng> span = getSpanPoints();
		// A null list from a subclass is read as no points, just as a null options list adds no
		// overlays.
		if (span != null) {
			points.addAll(span);
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlayList) {
			overlay.remove();
		}
		overlayList.clear();
		points.clear();
	}

	/**
	 * Moves and zooms the map so the whole group is in view.
	 */
	public void zoomToSpan() {
		// Before addToMap, or after removeFromMap, there are no points and the map is left alone.
		if (mBaiduMap == null || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/**
	 * Whether overlay is one this manager put on the map.
	 */
	protected boolean contains(Overlay overlay) {
		// Matches only the overlays added by the latest addToMap.
		return overlayList.contains(overlay);
	}

	@Override
	public abstract boolean onMarkerClick(Marker marker);
}
