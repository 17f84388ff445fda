/*
 * Stand-in for the Baidu location SDK's BDLocation (the real SDK is not served): one position fix
 * as LocationClient hands it to its listeners.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	float radius;
	float speed;
	float direction;
	double altitude;
	String time;
	int locType;
	String city;
	String locationDescribe;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public float getDerect() {
		return direction;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}
}
