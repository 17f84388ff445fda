/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the map is a renderer and is not rebuilt): what
 * BaiduMap.addOverlay turns into an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
