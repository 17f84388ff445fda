/*
 * Shows a driver-learning screen of five tappable rows, each opening MyWebView with a page address
 * and a title passed as Intent extras. onCreate must find the rows and register this activity as
 * their one shared listener before onClick can route taps by view id.
 */
package com.xj.rrdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

/**
 * 功能：学习帮助
 */
public class MyLearning extends OtherActivity implements OnClickListener{
	ActionBarTool actionbarTool;
	/**
	 * Each row must exist in the mylearning layout, or the setOnClickListener calls below throw a
	 * NullPointerException.
	 */
	private RelativeLayout cash,deposit,credit,webaccount,webacdgl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylearning);
		actionbarTool=new ActionBarTool(MyLearning.this);
		actionbarTool.setUsuActionBar("司机学习");
		cash=(RelativeLayout)this.findViewById(R.id.cash);
		deposit=(RelativeLayout)this.findViewById(R.id.deposit);
		credit=(RelativeLayout)this.findViewById(R.id.credit);
		webaccount=(RelativeLayout)this.findViewById(R.id.webaccount);
		webacdgl=(RelativeLayout)this.findViewById(R.id.webacdgl);
		cash.setOnClickListener(this);
		deposit.setOnClickListener(this);
		credit.setOnClickListener(this);
		webaccount.setOnClickListener(this);
		webacdgl.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every branch builds a new Intent to MyWebView with the extras "url" and "title", so
		// those key names are what the web screen receives.
		switch (v.getId()) {
		case R.id.cash:
			Intent cash=new Intent(this,MyWebView.class);
			cash.putExtra("url","http://www.help-center.example/help01.html");
			cash.putExtra("title","学习");
			startActivity(cash);
			break;
		case R.id.deposit:
			Intent deposit=new Intent(this,MyWebView.class);
			deposit.putExtra("url","http://www.help-center.example/help02.html");
			deposit.putExtra("title","学习");
			startActivity(deposit);
			break;
		case R.id.credit:
			Intent credit=new Intent(this,MyWebView.class);
			credit.putExtra("url","http://www.help-center.example/help03.html");
			credit.putExtra("title","学习");
			startActivity(credit);
			break;
		case R.id.webaccount:
			Intent webaccount=new Intent(this,MyWebView.class);
			webaccount.putExtra("url","http://www.help-center.example/help04.html");
			webaccount.putExtra("title","学习");
			startActivity(webaccount);
			break;
		// This case reuses the webaccount variable declared in the case above, which compiles
		// because switch cases share one scope; it sends a different page and the title 接单攻略
		// instead of 学习.
		case R.id.webacdgl:
			webaccount=new Intent(this,MyWebView.class);
			webaccount.putExtra("url","http://www.help-center.example/help06.html");
			webaccount.putExtra("title","接单攻略");
			startActivity(webaccount);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
