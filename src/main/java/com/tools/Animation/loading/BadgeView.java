/*
 * Small red circular label attached to a target view's top-right corner, hidden until show().
 */
package com.tools.Animation.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标控件右上角的小红点
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackground(dot);
		setVisibility(GONE);
		// The size is 36 by 36 raw pixels, not scaled for screen density.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(36, 36, Gravity.TOP | Gravity.RIGHT);
		// A FrameLayout target hosts the badge directly. A target with no ViewGroup parent leaves
		// the badge unattached.
		if (target instanceof FrameLayout) {
			((FrameLayout) target).addView(this, params);
		} else if (target.getParent() instanceof ViewGroup) {
			// 目标不是FrameLayout时，用一个FrameLayout把目标和小红点包起来
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			// The target must leave its parent first, since a view that has a parent cannot be
			// added to another. The saved index and layout params let the container take the
			// target's exact slot.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, target.getLayoutParams());
			container.addView(target);
			container.addView(this, params);
		}
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
