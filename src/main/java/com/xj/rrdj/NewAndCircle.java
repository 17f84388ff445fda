/*
 * Shows a two-tab screen titled "发现", whose tabs host NewsActivity and CircleActivity. The
 * built-in tab indicators are labelled only "1" and "2". Two FrameLayouts in the layout act as the
 * visible tab buttons, and one shared click listener switches the TabHost by tag and recolors the
 * labels. The highlighted tab is marked by the Theme text color together with whichever of
 * left_view or right_view is visible, so these three must always change together.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.xj.rrdj.circle.CircleActivity;
import com.xj.rrdj.circle.NewsActivity;

public class NewAndCircle extends TabActivity {
	private TabHost tabHost;
	private FrameLayout newsTabLayout;
	private TextView newsTabText;
	private View left_view,right_view;
	private FrameLayout circleTabLayout;
	private TextView circleTabText;
	private TextView maintitle;
	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_news_circle);
		maintitle= (TextView) findViewById(R.id.maintitle);
		maintitle.setText("发现");
		// initView needs the layout to be set already, because getTabHost and findViewById read
		// the inflated views.
		initView();
	}

	private void initView() {
		tabHost = getTabHost();
		TabHost.TabSpec ts=null;
		Intent newsIntent = new Intent();
		newsIntent.setClass(this, NewsActivity.class);
        ts=tabHost.newTabSpec("1").setIndicator("1").setContent(newsIntent);
        tabHost.addTab(ts);
        Intent circleIntent = new Intent();
        circleIntent.setClass(this, CircleActivity.class);
        ts=tabHost.newTabSpec("2").setIndicator("2").setContent(circleIntent);
        tabHost.addTab(ts);		
		newsTabLayout = (FrameLayout) findViewById(R.id.frame_zxnews);
		circleTabLayout = (FrameLayout) findViewById(R.id.frame_cricle);
		newsTabText = (TextView) findViewById(R.id.tab_zxnews_text);
		circleTabText = (TextView) findViewById(R.id.tab_cricle_text);
		left_view = findViewById(R.id.left_view);
		right_view = findViewById(R.id.right_view);
		newsTabLayout.setOnClickListener(tabClickListener);
		circleTabLayout.setOnClickListener(tabClickListener);
		// The starting styles match tab "1", which the TabHost shows first because it was added
		// first.
		newsTabText.setTextColor(this.getResources().getColor(R.color.Theme));
		circleTabText.setTextColor(this.getResources().getColor(R.color.myTheme));
		left_view.setVisibility(View.VISIBLE);
		right_view.setVisibility(View.GONE);
	}

	/**
	 * The clicked view is compared by identity with the two tab layouts, so a click from any other
	 * view changes nothing. Each branch sets the tab, both label colors and both bars together,
	 * which keeps the indicator in step with the tab on screen.
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			if (v == newsTabLayout) {
				tabHost.setCurrentTabByTag("1");
				newsTabText.setTextColor(NewAndCircle.this.getResources().getColor(R.color.Theme));
				circleTabText.setTextColor(NewAndCircle.this.getResources().getColor(R.color.myTheme));
				left_view.setVisibility(View.VISIBLE);
				right_view.setVisibility(View.GONE);
			} else if (v == circleTabLayout) {
				tabHost.setCurrentTabByTag("2");
				newsTabText.setTextColor(NewAndCircle.this.getResources().getColor(R.color.myTheme));
				circleTabText.setTextColor(NewAndCircle.this.getResources().getColor(R.color.Theme));
				left_view.setVisibility(View.GONE);
				right_view.setVisibility(View.VISIBLE);
			}
		}
	};

}
