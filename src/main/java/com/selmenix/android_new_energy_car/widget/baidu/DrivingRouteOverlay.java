/*
 * Turns the DrivingRouteLine given to setData into overlay options when OverlayManager.addToMap
 * asks for them. routePoints joins the way points of every step into one path for a polyline, and
 * the start and terminal locations become markers. getSpanPoints gives the same path plus both
 * ends, so zoomToSpan frames the whole route. With no route set both lists are empty, so addToMap
 * only clears what the manager drew before.
 */
package com.selmenix.android_new_energy_car.widget.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.selmenix.android.energycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route found by RoutePlanSearch: one line through all its steps and a marker at
 * each end. A subclass may give its own end icons (getStartMarker, getTerminalMarker); null there
 * means the app's begin and end icons.
 */
public class DrivingRouteOverlay extends OverlayManager {

	private static final int LINE_COLOR = 0xCC1E9E5A;
	private static final int LINE_WIDTH = 10;
	/** Drawn under the markers other code puts on the map. */
	private static final int LINE_Z_INDEX = 0;
	/**
	 * Higher than the line's z-index, so the end markers are drawn over it.
	 */
	private static final int END_Z_INDEX = 10;

	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * The route drawn by the next addToMap.
	 */
	public void setData(DrivingRouteLine line) {
		this.mRouteLine = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return options;
		}
		List<LatLng> path = routePoints();
		// A polyline needs at least two points; a route with fewer still gets its end markers.
		if (path.size() >= 2) {
			options.add(new PolylineOptions().points(path).color(LINE_COLOR).width(LINE_WIDTH).zIndex(LINE_Z_INDEX));
		}
		// Each end is drawn only when the route gives its location.
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			BitmapDescriptor icon = getStartMarker();
			options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
					.icon(icon != null ? icon : BitmapDescriptorFactory.fromResource(R.drawable.loc_begin))
					.zIndex(END_Z_INDEX));
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			BitmapDescriptor icon = getTerminalMarker();
			options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
					.icon(icon != null ? icon : BitmapDescriptorFactory.fromResource(R.drawable.loc_end))
					.zIndex(END_Z_INDEX));
		}
		return options;
	}

	@Override
	protected List<LatLng> getSpanPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (mRouteLine == null) {
			return points;
		}
		points.addAll(routePoints());
		// The ends are added as well, so the span covers them even when they are not on the step
		// path.
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			points.add(mRouteLine.getStarting().getLocation());
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			points.add(mRouteLine.getTerminal().getLocation());
		}
		return points;
	}

	/**
	 * The points of all steps in order, each point once where one step ends and the next begins.
	 */
	private List<LatLng> routePoints() {
		List<LatLng> path = new ArrayList<LatLng>();
		List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
		if (steps == null) {
			return path;
		}
		for (DrivingRouteLine.DrivingStep step : steps) {
			List<LatLng> wayPoints = step.getWayPoints();
			if (wayPoints == null) {
				continue;
			}
			for (LatLng point : wayPoints) {
				// Only a point equal to the last one kept is skipped. If step A ends at P and step
				// B begins at P, P appears once; a point repeated later on the path is kept.
				if (path.isEmpty() || !same(path.get(path.size() - 1), point)) {
					path.add(point);
				}
			}
		}
		return path;
	}

	private static boolean same(LatLng a, LatLng b) {
		// Compares the doubles exactly, so points that are only nearly equal both stay.
		return a.latitude == b.latitude && a.longitude == b.longitude;
	}

	/**
	 * A tap on one of the route's own end markers is taken (true); any other marker is left to
	 * others (false).
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// contains checks the overlays added by the last addToMap, so a marker of this route is
		// matched only while it is on the map.
		return contains(marker);
	}
}
