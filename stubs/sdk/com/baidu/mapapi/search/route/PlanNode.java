/*
 * Stand-in for the Baidu map SDK's PlanNode (the route search engine is not served): a route's end,
 * given by its point or by a city and a place name.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	/** No place-name search runs here, so such a node has no point. */
	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(null);
	}
}
