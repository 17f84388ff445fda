/*
 * Shows the short-trip orders screen. onCreate inflates the dt_order layout, titles the custom
 * action bar and loads the user's own phone number from the "user_num" preferences into myusernum;
 * onResume adds nothing beyond the superclass.
 */
package com.xj.rrdj.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class DtddActivity extends OtherActivity{

	ActionBarTool actionbarTool;
	SharedPreferences user_num;
    SharedPreferences.Editor editor;
    private String myusernum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_order);
		
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("短途订单");
		
		//自己手机号
	    user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
	    editor = user_num.edit();
	    // The number is an empty string when it was never stored.
	    myusernum = user_num.getString("mynum", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
