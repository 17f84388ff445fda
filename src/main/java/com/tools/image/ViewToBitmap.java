/*
 * Inflates a marker layout, sets the name text and renders the view to a bitmap through Utils.
 * Subclasses change the layout by overriding layout().
 */
package com.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltalia.gpsdistance.utils.Utils;
import com.xj.rrdj.R;

/**
 * 把地图上空闲司机的标注(头像和名字)画成Bitmap
 */
public class ViewToBitmap {
	protected int layout() {
		return R.layout.markerview;
	}

	public Bitmap getViewBitmap(Context context, String avatar, String name) {
		// With a null root, the layout's own root layout params are not applied.
		View view = LayoutInflater.from(context).inflate(layout(), null);
		((TextView) view.findViewById(R.id.name)).setText(name);
		return Utils.getBitmapFromView(view);
	}
}
