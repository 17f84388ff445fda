/*
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener (the route search engine is not
 * served).
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);
}
