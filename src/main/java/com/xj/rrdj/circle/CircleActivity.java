/*
 * Shows the circle layout without a window title and sets its heading text; nothing fills the
 * list.
 */
package com.xj.rrdj.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.xj.rrdj.R;

/**
 * 圈子：标题和动态列表，没有数据来源，列表为空
 */
public class CircleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanzi);
		((TextView) findViewById(R.id.tv_circlefriends_text)).setText("圈子");
	}
}
