/*
 * Shows the personal-center layout under an action bar titled for it, with no further logic.
 */
package com.xj.rrdj.activity;

import android.os.Bundle;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

public class UserActivity extends OtherActivity{
	ActionBarTool actionbarTool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fargment_my);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("个人中心");
		
	}
}
