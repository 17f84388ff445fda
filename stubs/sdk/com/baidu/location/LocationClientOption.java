/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the real SDK is not served): keeps
 * the settings that LocationClient acts on; the others are accepted and have no effect here.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode = LocationMode.Battery_Saving;
	boolean openGps;
	int scanSpan;
	boolean needAddress;
	boolean needDescribe;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needDescribe = need;
	}

	public void setCoorType(String type) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void disableCache(boolean disable) {
	}

	public void setAddrType(String type) {
	}
}
