/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult (the route search engine is not served).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
