/*
 * Displays the driver's stored profile. onCreate reads name, job number, driving years, sign date,
 * licence card and trade count from the "job_data" preferences and writes them into the mydata
 * layout's text views once. Nothing here refreshes them later, and the click handler reacts to no
 * view.
 */
package com.xj.rrdj.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

public class MyData extends OtherActivity implements View.OnClickListener {
	
	
	ActionBarTool actionbarTool;  // 自定义actionbar的对象
	private RelativeLayout touxing;//头像
	private TextView name;  //名字
	private TextView jobnum; // 工号
	private TextView driveryear; //驾龄
	private TextView drivernum; // 次数
	private TextView date;
	private TextView jsznum;
	SharedPreferences job_data; 
	SharedPreferences.Editor job_data_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydata);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("我的资料");  // 设置自定义的标题
		
		// 获取本地存储的个人信息
		job_data = getSharedPreferences("job_data", Context.MODE_PRIVATE);
		job_data_edit = job_data.edit();
		touxing = (RelativeLayout) findViewById(R.id.datatouxiang);
		name = (TextView) findViewById(R.id.dataname);
		jobnum = (TextView) findViewById(R.id.datajobnum);
		driveryear = (TextView) findViewById(R.id.datadriveryear);
		drivernum = (TextView) findViewById(R.id.datadrivernum);
		date = (TextView) findViewById(R.id.datadate);
		jsznum = (TextView) findViewById(R.id.datajsznum);
		// Each missing key shows as an empty string; the appended "" leaves the text unchanged.
		name.setText(job_data.getString("name", "")+"");
		jobnum.setText(job_data.getString("job_num", "")+"");
		driveryear.setText(job_data.getString("driver_age", "")+"");
		date.setText(job_data.getString("sign_date", ""));
		jsznum.setText(job_data.getString("driver_card", ""));
		// The trade count is prefixed with the label, so an absent count shows the label alone.
		drivernum.setText("总次数"+job_data.getString("tradeCount", ""));
		
		
	}
	@Override
	public void onClick(View v) {
		// Only a default case exists and no view here registers this listener, so clicks do
		// nothing.
		switch (v.getId()) {
		default:break;
		}
	}

}
