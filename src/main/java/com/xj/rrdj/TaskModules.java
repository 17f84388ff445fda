/*
 * Shows a two-tab task screen that hosts TestListViewItemActivity and Task_jchdActivity in a
 * TabHost. The activity's own frame layouts act as the tab buttons. onCreate chooses one of two
 * Constant status-bar setups based on DateUtil.date(), sets the title and builds the tabs. Tab
 * clicks pass through a two-second throttle before switching tabs and recoloring the labels.
 * onResume forces portrait orientation, and any key press finishes the screen.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tools.Constant;
import com.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的任务
 * 
 */
public class TaskModules extends TabActivity {
	// 定义TabHost对象
	private TabHost tabHost;
	// 定义一个布局
	private FrameLayout layout1, layout2;
	// 定义数组来存放Fragment界面
	public List<Fragment> fragments = new ArrayList<Fragment>();
	// 选项卡文字
	private TextView zxrw, jchd;
	private View left_view, right_view;
	private TextView maintitle;


	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.fragment_rw);
        // The setup runs after setContentView and picks setbarhg when DateUtil.date() returns
        // true, and setbar otherwise.
        if (DateUtil.date()) {
            Constant.setbarhg(this);
        }else {
             Constant.setbar(this);
        }


        // 加载头部菜单
		maintitle = (TextView) findViewById(R.id.maintitle);
		maintitle.setText("我的任务");
		initView();
	}

	private void initView() {
		tabHost = getTabHost();

		Intent zxrwIntent = new Intent();
		zxrwIntent.setClass(this, TestListViewItemActivity.class);
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(zxrwIntent));

		Intent jchdIntent = new Intent();
		jchdIntent.setClass(this, Task_jchdActivity.class);
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(jchdIntent));

		layout1 = (FrameLayout) findViewById(R.id.frame_zxrw);
		layout2 = (FrameLayout) findViewById(R.id.frame_jchd);
		zxrw = (TextView) findViewById(R.id.tab_zxrw_text);
		jchd = (TextView) findViewById(R.id.tab_jchd_text);
		left_view = findViewById(R.id.left_view);
		right_view = findViewById(R.id.right_view);

		layout1.setOnClickListener(tabClickListener);
		layout2.setOnClickListener(tabClickListener);

		// The starting colors and indicators match the layout1 branch of the click listener.
		zxrw.setTextColor(getResources().getColor(R.color.Theme));
		jchd.setTextColor(getResources().getColor(R.color.myTheme));
		left_view.setVisibility(View.VISIBLE);
		right_view.setVisibility(View.GONE);

	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// A click arriving within 2000 ms of the last accepted click is dropped entirely, so
			// the tab does not change. Rejected clicks do not restart the window: with an accepted
			// click at 5000, clicks at 6000 and 6900 are ignored and a click at 7100 is accepted.
			if (!isFastClick()) {
				if (v == layout1) {
					tabHost.setCurrentTabByTag("1");
					zxrw.setTextColor(getResources().getColor(R.color.Theme));
					jchd.setTextColor(getResources().getColor(R.color.myTheme));
					left_view.setVisibility(View.VISIBLE);
					right_view.setVisibility(View.GONE);
				} else if (v == layout2) {
					tabHost.setCurrentTabByTag("2");
					zxrw.setTextColor(getResources().getColor(R.color.myTheme));
					jchd.setTextColor(getResources().getColor(R.color.Theme));
					left_view.setVisibility(View.GONE);
					right_view.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * This timestamp belongs to this class only, separate from the one that SurroundingTheDriver
	 * declares.
	 */
	private static long lastClickTime;

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	protected void onResume() {
		// setRequestedOrientation is called only when the screen is not already portrait, and
		// before super.onResume.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	/**
	 * 按键按下时关闭页面
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key's ACTION_DOWN finishes the activity, including back and volume keys. The event
		// is still passed to the superclass, so default handling also happens.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

}
