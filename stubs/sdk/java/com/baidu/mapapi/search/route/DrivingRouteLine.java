package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name: a driving route, in steps from each node of
 * the request to the next (see RoutePlanSearch).
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps, int distance) {
		super(starting, terminal, steps, distance);
	}

	/** One step of a driving route: where it begins and ends, the points it runs through. */
	public static class DrivingStep {

		private final RouteNode entrance;
		private final RouteNode exit;
		private final List<LatLng> wayPoints;
		private final int distance;

		DrivingStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, int distance) {
			this.entrance = entrance;
			this.exit = exit;
			this.wayPoints = wayPoints;
			this.distance = distance;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		/** The points the step runs through, from its entrance to its exit. */
		public List<LatLng> getWayPoints() {
			return wayPoints;
		}

		/** Length in metres. */
		public int getDistance() {
			return distance;
		}
	}
}
