/*
 * Draws a walking route's start and end on a Baidu map as solid square markers, green for the
 * start and red for the end, and moves the camera so both ends are in view. A caller sets the
 * route with setData and then calls addToMap and zoomToSpan; both return at once while no route is
 * set. The markers that addToMap adds are kept in a list, and onMarkerClick returns true only for
 * a marker found in that list.
 */
package com.xj.view.baidu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画步行路线：起点、终点标注，缩放到能看到整条路线
 */
public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap mBaiduMap;
	private WalkingRouteLine mRouteLine;
	/**
	 * Overlays added by this instance, start first and end second; each addToMap call appends two
	 * more without clearing earlier ones.
	 */
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	public void addToMap() {
		if (mRouteLine == null) {
			return;
		}
		mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting()).icon(dot(Color.GREEN))));
		mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal()).icon(dot(Color.RED))));
	}

	/** 以起点终点的中点为中心，按两点距离选择缩放级别 */
	public void zoomToSpan() {
		if (mRouteLine == null) {
			return;
		}
		LatLng start = mRouteLine.getStarting();
		LatLng end = mRouteLine.getTerminal();
		// The centre is the plain average of the two coordinates, not a great-circle midpoint.
		LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
		float zoom = 18;
		// Zoom starts at 18 and drops one level for each doubling of a 50 span that is still below
		// the route distance, stopping at 4. For example, a distance of 1000 passes spans 50, 100,
		// 200, 400 and 800, giving zoom 13; 1600 ends the loop.
		for (int span = 50; span < mRouteLine.getDistance() && zoom > 4; span *= 2) {
			zoom--;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlays.contains(marker);
	}

	private static BitmapDescriptor dot(int color) {
		// Each call builds a new 24 by 24 bitmap that is filled entirely with the given colour.
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
