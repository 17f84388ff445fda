/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map is a renderer and is not rebuilt): it keeps
 * what was added to it, the map status and the location data, and hands a tap on a marker to the
 * marker-click listener.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A tap on a marker that the map shows. */
	public boolean performMarkerClick(Marker marker) {
		return overlays.contains(marker) && markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		if (myLocationEnabled) {
			locationData = data;
		}
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
