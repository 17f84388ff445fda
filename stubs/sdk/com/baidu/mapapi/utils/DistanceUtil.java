/*
 * Stand-in for the Baidu map SDK's DistanceUtil (the real SDK is not served): the distance in
 * metres between two points, computed by Android's Location.distanceBetween.
 */
package com.baidu.mapapi.utils;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	public static double getDistance(LatLng from, LatLng to) {
		float[] result = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
		return result[0];
	}
}
