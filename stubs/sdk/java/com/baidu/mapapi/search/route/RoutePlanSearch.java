package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name, in place of Baidu's route planning server.
 * drivingSearch answers, on the main looper, with one route through the request's nodes in order
 * (start, pass-by points, end): a straight step from each node to the next, each step and the
 * route measured by great-circle distance. A request without a start or an end, or with a node
 * without a position, is not found.
 */
public class RoutePlanSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing here, while Baidu's drivingSearch returns a boolean telling whether the
	 * request was sent.
	 */
	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = drive(option);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
	}

	private static DrivingRouteResult drive(DrivingRoutePlanOption option) {
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		nodes.addAll(option.passBy);
		nodes.add(option.to);
		for (PlanNode node : nodes) {
			if (node == null || node.location == null)
				return new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
		}
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		int total = 0;
		for (int i = 0; i + 1 < nodes.size(); i++) {
			LatLng a = nodes.get(i).location;
			LatLng b = nodes.get(i + 1).location;
			int distance = (int) Math.round(DistanceUtil.getDistance(a, b));
			steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(a), new RouteNode(b), Arrays.asList(a, b),
					distance));
			total += distance;
		}
		DrivingRouteLine line = new DrivingRouteLine(new RouteNode(option.from.location),
				new RouteNode(option.to.location), steps, total);
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(line);
		return new DrivingRouteResult(ERRORNO.NO_ERROR, lines);
	}
}
