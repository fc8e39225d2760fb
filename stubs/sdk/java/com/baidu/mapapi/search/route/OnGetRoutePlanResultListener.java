package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK interface of this name: receives RoutePlanSearch's answers on the
 * main looper (only driving routes are ever searched).
 */
public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
