/*
 * Stand-in for the Baidu map SDK's Overlay (the map is a renderer and is not rebuilt): something
 * that was added to a BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
