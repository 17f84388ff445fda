/*
 * Shows the myrrd layout under a standard action bar titled 我的人人豆. The class implements
 * OnClickListener, but onClick's switch has only a default branch, so any click it receives is
 * ignored.
 */
package com.xj.rrdj.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

/**
 * 功能：我的人人豆
 */
public class MyRrd extends OtherActivity implements OnClickListener{
	ActionBarTool actionbarTool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrrd);
		actionbarTool=new ActionBarTool(MyRrd.this);
		actionbarTool.setUsuActionBar("我的人人豆");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
