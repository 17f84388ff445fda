/*
 * Shows the "更多" screen: a grid whose tapped position picks which activity to start. The message
 * item opens a web view with "url" and "title" extras. The header background is set to the theme
 * color only when DateUtil.date() is false, the same check MainTabActivity uses to pick a status
 * bar style.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.DateUtil;
import com.xj.rrdj.activity.MyInformationActivity;
import com.xj.rrdj.activity.MyLearning;
import com.xj.rrdj.activity.MyProperty;
import com.xj.rrdj.activity.MyRanking;
import com.xj.rrdj.activity.MySystem;
import com.xj.rrdj.activity.MyTopUp;
import com.xj.rrdj.activity.MyWebView;
import com.xj.rrdj.activity.renrendou.RrdFragment;
import com.xj.rrdj.more.MyGridAdapter;
import com.xj.rrdj.more.MyGridView;

public class MyFragment extends Activity implements View.OnClickListener {
	private TextView maintitle;
	private MyGridView gridview; // GridView
	public LinearLayout other_action_layout;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_setting);
		other_action_layout = (LinearLayout) findViewById(R.id.other11_action_layout);
		if (!DateUtil.date()) {
			other_action_layout.setBackground(getResources().getDrawable(
					R.color.Theme));
		}
		maintitle = (TextView) findViewById(R.id.maintitle);
		maintitle.setText("更多");

		gridview = (MyGridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MyGridAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions must match the item order the adapter supplies. Position 6, and any
				// position past 8, falls to default and does nothing.
				switch (position) {
				case 0:
					startActivity(new Intent(MyFragment.this,
							MyInformationActivity.class));
					break;
				case 1:
					startActivity(new Intent(MyFragment.this, MyTopUp.class));
					break;
				case 2:
					startActivity(new Intent(MyFragment.this, MyProperty.class));
					break;
				case 3:
					// MyWebView gets the page address and its title through the "url" and "title"
					// extras.
					Intent intent = new Intent(MyFragment.this, MyWebView.class);
					intent.putExtra("url", "http://www.driverapp.example/wMessageList.htm");
					intent.putExtra("title", "消息");
					startActivity(intent);
					break;
				case 4:
					startActivity(new Intent(MyFragment.this, MySystem.class));
					break;
				case 5:
					startActivity(new Intent(MyFragment.this, MyLearning.class));
					break;
				case 8:
					startActivity(new Intent(MyFragment.this,
							RrdFragment.class));
					break;
				case 7:
					startActivity(new Intent(MyFragment.this, MyRanking.class));
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Left empty; taps on the grid go through its item listener instead.
	 */
	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 不可见
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
