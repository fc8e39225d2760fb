package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK class of this name: the answer to a biking route search. The app
 * only searches driving routes, so the stand-in never hands one out; the app's listener only names
 * the type.
 */
public class BikingRouteResult extends SearchResult {

	BikingRouteResult(ERRORNO error) {
		super(error);
	}
}
