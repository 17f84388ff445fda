/*
 * Hosts two ranking tabs in a TabHost: tag "1" embeds MyRankdd and tag "2" embeds MyRankmoney as
 * child activities. Two FrameLayouts act as the visible tab buttons. Tapping one switches the tab,
 * swaps the two text colors and shows only that side's underline view, so the selected side uses
 * the Theme color. A static one-second throttle drops rapid taps, and Back finishes the screen.
 */
package com.xj.rrdj.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tools.Constant;
import com.xj.rrdj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：排行榜，包含订单排行榜与金额排行榜两个Tab
 */
@SuppressLint("ShowToast")
public class MyRanking extends TabActivity {
	public List<Fragment> fragments=new ArrayList<Fragment>();
	private TabHost tabHost;
	private FrameLayout layout1, layout2;  //两个排行榜Tab
	private TextView ddphbText,mphbText,maintitle;
	private View left_view,right_view;		  //线
	SharedPreferences user_num,order_ing,job_data;
	Editor editor,order_editor,job_data_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_phb);
		Constant.setbar(MyRanking.this);
		maintitle=(TextView) this.findViewById(R.id.maintitle);
		maintitle.setText("排行榜");
		initView();
	}
	private void initView(){
		//初始化 ----------------------------------
		tabHost=this.getTabHost(); 
		// new 两个 Tab 栏目
		Intent ddIntent =new Intent();
		ddIntent.setClass(this, MyRankdd.class);//设置第一Tab
		// The tags "1" and "2" are the keys the click listener passes to setCurrentTabByTag, so
		// both places must stay in step.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(ddIntent));
		Intent moneyIntent =new Intent();
		moneyIntent.setClass(this,MyRankmoney.class);//设置第二个Tab
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(moneyIntent));
		layout1 = (FrameLayout) findViewById(R.id.frame_ddphb);
		layout2 = (FrameLayout) findViewById(R.id.frame_mphb);
		ddphbText = (TextView) findViewById(R.id.frame_phb_text);
		mphbText = (TextView) findViewById(R.id.frame_mphb_text);

		left_view = findViewById(R.id.frame_left_phb);
		right_view = findViewById(R.id.frame_right_phb);
		layout1.setOnClickListener(layoutClickListener);
		layout2.setOnClickListener(layoutClickListener);
		// The starting colors and underline match tab 1, the first tab added and so the one shown
		// first.
		ddphbText.setTextColor(getResources().getColor(R.color.Theme));
		mphbText.setTextColor(getResources().getColor(R.color.myTheme));
		left_view.setVisibility(View.VISIBLE);
		right_view.setVisibility(View.GONE);

	}
	//设置监听-------------------------------------
	OnClickListener layoutClickListener = new OnClickListener(){

		@SuppressLint("ResourceAsColor")
		public void onClick(View arg0) {

			// A throttled tap returns before anything changes, so the tab, colors and underline
			// never get out of step.
			if (isFastClick()) {
				return;
			}
			// Comparing by reference works because the listener is attached only to layout1 and
			// layout2.
			if (arg0 == layout1) {
				tabHost.setCurrentTabByTag("1");
				ddphbText.setTextColor(getResources().getColor(R.color.Theme));
				mphbText.setTextColor(getResources().getColor(R.color.myTheme));
				left_view.setVisibility(View.VISIBLE);
				right_view.setVisibility(View.GONE);
			}else if (arg0 == layout2) {
				tabHost.setCurrentTabByTag("2");
				ddphbText.setTextColor(getResources().getColor(R.color.myTheme));
				mphbText.setTextColor(getResources().getColor(R.color.Theme));
				left_view.setVisibility(View.GONE);
				right_view.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 最后单击事件
	 */
	private static long lastClickTime;

	/**
	 * Returns true when under 1000 ms have passed since the last accepted click, and only accepted
	 * clicks move lastClickTime. For example, taps at t, t+600 and t+1100 ms are accepted, dropped
	 * and accepted. Because the field is static and the method synchronized, the window is shared
	 * by all instances.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key-down by finishing and consuming the event; every other key falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
