/*
 * Reuses ViewToBitmap unchanged except for the marker layout it inflates.
 */
package com.tools.image;

import com.xj.rrdj.R;

/**
 * 把地图上忙碌或离线司机的标注画成Bitmap
 */
public class ViewToBitmapML extends ViewToBitmap {
	@Override
	protected int layout() {
		return R.layout.markerviewml;
	}
}
