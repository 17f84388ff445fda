/*
 * Settings screen with three controls: a power-saving toggle, an offline-map entry and a reset
 * action. The toggle's state is kept in the user_num preference "gpskg" and copied into
 * CarManger_SqlHelper under the same key, both when the screen opens and on every change. The
 * reset action first asks for confirmation. It then marks the current order's state as "0", wipes
 * the user_num, job_data and order_ing preference files and the User_SqlHelper data, restarts at
 * WelcomeActivity and closes this screen.
 */
package com.xj.rrdj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.xj.rrdj.R;
import com.xj.rrdj.WelcomeActivity;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;
import com.xj.view.baidu.OfflineDemo;

public class MySystem extends OtherActivity implements View.OnClickListener{
	ActionBarTool actionbarTool;
	SharedPreferences user_num;
	/**
	 * Editor over user_num, shared by the toggle listener, which writes "gpskg", and the reset
	 * action, which clears the whole file.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences job_data;
	SharedPreferences.Editor job_data_edit;
	
	SharedPreferences order_ing;
	SharedPreferences.Editor order_editor;
	
	CarManger_SqlHelper CarM_SqlHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysystem);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("系统设置");
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);//**pre用户手机号
		editor = user_num.edit();
		
		job_data = getSharedPreferences("job_data", MODE_PRIVATE);
		job_data_edit = job_data.edit();
		
		order_ing = getSharedPreferences("order_ing", MODE_PRIVATE);//订单表
		order_editor= order_ing.edit();
		
		// Only the exact text "1" counts as on. A missing key yields "", and like "0" or any other
		// value it selects the off branch below.
		gps_kg = user_num.getString("gpskg", "");
		
		cleanyc = (RelativeLayout) findViewById(R.id.cleanyc);
		offmap = (RelativeLayout) findViewById(R.id.offmap);//离线地图
		cleanyc.setOnClickListener(this);
		offmap.setOnClickListener(this);
		//------------Gps省电模式
		CarM_SqlHelper = new CarManger_SqlHelper(this);
		// Called on every create, before the updateStatus call below brings the "gpskg" status in
		// line with the preference.
		CarM_SqlHelper.add_user("0", "gpskg");
		gpskg = (TextView) findViewById(R.id.gpskg);
		toogleb = (ToggleButton) findViewById(R.id.toogleb);
		// Initial sync: when gps_kg is "1", the database gets "1", the switch is checked and the
		// label reads on; otherwise all three show off. The checked state is set before the
		// listener is attached, so setting it here does not trigger a write back.
		if("1".equals(gps_kg)){
			CarM_SqlHelper.updateStatus("1", "gpskg");
			toogleb.setChecked(true);
			gpskg.setText("省电模式       开启");
		}else{
			CarM_SqlHelper.updateStatus("0", "gpskg");
			toogleb.setChecked(false);
			gpskg.setText("省电模式       关闭");
		}
		toogleb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {           
				// Each change writes "1" or "0" to both the preference and the database and
				// updates the label. The preference edit is only persisted by the commit after the
				// if/else.
				if(isChecked){     
					editor.putString("gpskg", "1");
					CarM_SqlHelper.updateStatus("1", "gpskg");
					gpskg.setText("省电模式       开启");
				}else{        
					editor.putString("gpskg", "0");
					CarM_SqlHelper.updateStatus("0", "gpskg");
					gpskg.setText("省电模式       关闭");
				}       
				//提交数据存入到Sharedpreferences中
				editor.commit();   
			}
		});
	
	}
	private RelativeLayout cleanyc;
	private RelativeLayout offmap;
	ToggleButton toogleb;
	TextView gpskg;
	String gps_kg;
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offmap://离线地图
			startActivity(new Intent(this, OfflineDemo.class));
			break;
		case R.id.cleanyc:
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		                .setTitleText("警告!")
		                .setContentText("清除异常状态将会重新登陆此程序！")
		                .setCancelText("不,稍后!")
		                .setConfirmText("是,确认!")
		                .showCancelButton(true)
		                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sDialog) {
		                        sDialog.dismiss();
		                    }
		                })
		                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sDialog) {
		                    	// Runs first, so the trade number is looked up and the order state
		                    	// set to "0" before any stored data is cleared.
		                    	CheckMeassageUtills.updateOrderState(MySystem.this, "0", CheckMeassageUtills.order_str(MySystem.this, "tradenum"));
		                    	// Each commit is needed, because clear alone only stages the
		                    	// removal in the editor.
		                    	editor.clear();
		                    	editor.commit();
		                    	
		                    	job_data_edit.clear();
		                    	job_data_edit.commit();
		                    	
		                    	order_editor.clear();
		        				order_editor.commit();
		        				
		        				User_SqlHelper user_SqlHelper = new User_SqlHelper(MySystem.this);
		        				user_SqlHelper.deleteAllData();
		        				
		        				sDialog.dismiss();
		                    	// The user goes back through WelcomeActivity and this screen is
		                    	// finished, matching the dialog's warning that a re-login follows.
		                    	Intent intent=new Intent(MySystem.this, WelcomeActivity.class);
								startActivity(intent);
		                    	finish();
		                    }
		                })
		                .show();
		     
			break;
		}
		
	}
	
}
