/*
 * Hosts a two-tab screen in which each tab runs a whole activity inside the TabHost: rrdsc sits in
 * tab "1" and rrdxq in tab "2". Two custom FrameLayout headers take the place of the stock tab
 * indicators. initView must run after setContentView so that findViewById can find the header
 * views. One shared click listener, gated by isFastClick, switches the current tab by tag and
 * recolors the header text and underline views. The back key finishes the whole host.
 */
package com.xj.rrdj.activity.renrendou;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tools.Constant;
import com.xj.rrdj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descripton:首页-人人豆
 */
@SuppressLint("ResourceAsColor")
public class RrdFragment extends TabActivity{
	
	private TabHost tabHost;
	//点击的时间判断,处理重复点击时间不能小于1S
	private  static long lastClickTime;
	private TextView maintitle;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FrameLayout layout1,layout2;
	private TextView scText,xqText;
	private View left_view,right_view;
	
    @SuppressLint({"InlinedApi", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_rrd);
		Constant.setbar(this);
		maintitle = (TextView)findViewById(R.id.maintitle);
		maintitle.setText("人人豆");
		initView();
	}
    
	private void initView() {
		tabHost = getTabHost();
		Intent scIntent= new Intent();
		scIntent.setClass(this, rrdsc.class);
		// The tags "1" and "2" are the keys the click listener passes to setCurrentTabByTag, so
		// they must stay in step with it.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(scIntent));
		
		Intent xqIntent= new Intent();
		xqIntent.setClass(this, rrdxq.class);
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(xqIntent));
		
		layout1 = (FrameLayout) findViewById(R.id.frame_rrdsc);
		layout2 = (FrameLayout) findViewById(R.id.frame_rrdxq);
		scText = (TextView)findViewById(R.id.frame_sc_text);
		xqText = (TextView)findViewById(R.id.frame_rrd_text);
		left_view = findViewById(R.id.frame_left_rrd);
		right_view = findViewById(R.id.frame_right_rrd);
		layout1.setOnClickListener(tabSwitchListener);
		layout2.setOnClickListener(tabSwitchListener);
		//初始化TAB1为选中
		scText.setTextColor(getResources().getColor(R.color.Theme));
		xqText.setTextColor(getResources().getColor(R.color.myTheme));
		// left_view and right_view act as exclusive underline markers: exactly one is visible, and
		// it matches the tab whose text gets R.color.Theme.
		left_view.setVisibility(View.VISIBLE);
		right_view.setVisibility(View.GONE);
		
		
				
	}
	//切换TAB，带防重复点击
	View.OnClickListener tabSwitchListener = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View view) {
			// A click within 1000 ms of the last accepted click is dropped entirely, with no tab
			// change and no recolor.
			if (!isFastClick()) {
				if (view == layout1) {
					tabHost.setCurrentTabByTag("1");
					scText.setTextColor(getResources().getColor(R.color.Theme));
					xqText.setTextColor(getResources().getColor(R.color.myTheme));
					left_view.setVisibility(View.VISIBLE);
					right_view.setVisibility(View.GONE);					
				} else if (view == layout2) {
					tabHost.setCurrentTabByTag("2");
					scText.setTextColor(getResources().getColor(R.color.myTheme));
					xqText.setTextColor(getResources().getColor(R.color.Theme));
					left_view.setVisibility(View.GONE);
					right_view.setVisibility(View.VISIBLE);
				}
		}
		}
	};
	
	/**
	 * 判断是否是快速连续点击
	 */
	public static synchronized boolean isFastClick(){
		// Example: the last accepted click was at 5000 ms and a new one comes at 5600, so timeD is
		// 600; the method returns true and keeps 5000. A click at 6100 gives 1100, returns false
		// and records 6100. Because the field is static and the method is synchronized, every
		// instance and caller shares one window.
		long time = System.currentTimeMillis();
		//timeD是点击任意一个按钮得到的时间跟你上次点击这个按钮得到的时间进行的计算
		long timeD=time-lastClickTime;
		//如果timeD小于1000即两次点击间隔小于1S，那么执行代码
		if(timeD<1000){
			return true;
		}
		//更新时间值
		lastClickTime=time;
		return false;
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A back key-down finishes the host and consumes the event; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
