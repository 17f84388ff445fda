/*
 * Builds the driver's "my information" screen from the "job_data" preferences. onCreate binds the
 * header, income and order-count views and fills them from stored strings. It then calls initdate,
 * which parses tradeCount and level, picks the hours source and thresholds for levels 0 through 5,
 * and fills the level and online-hours labels. Only the personal-centre row opens another screen
 * (MyData); the other rows get the listener but fall through to the default case.
 */
package com.xj.rrdj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

public class MyInformationActivity extends OtherActivity implements
		View.OnClickListener {
	ActionBarTool actionbarTool; // 自定义actionbar的对象

	private RelativeLayout grzx;// 个人中心
	private RelativeLayout mydj; // 我的等级
	private RelativeLayout myrw; // 我的任务

	private RelativeLayout myrrd; // 我的人人单
	private RelativeLayout yhpj; // 用户评价

	private TextView name;// 名字
	private TextView jobnum; // 工号

	private SeekBar seekBar; // 进度条
	private int numbers = 0; // 接单的次数
	/**
	 * Whole online hours: a stored count divided by 3600 with integer division, so 7199 becomes 1.
	 */
	private long zxtime = 0; // 在线时长
	private int nexttime = 0;// 升级在线时长
	private int level = 0; // 目前等级
	private int nextDnum = 0; // 升级等级

    //我的资料 //
	private TextView money;// 本月收入
	private TextView zsr; // 总收入//
	private TextView jop_num; // 本月接单
	private TextView zcs; // 总次数 //
	private TextView wddj; // 我的等级
	private TextView wdrw; // 我的任务
	private TextView wdrrd; // 随时抢

	private TextView textzxtime; // 总在线时间
	private TextView textfztime; // 距离下次在线时间

	private double width;// 手机的宽度
	private double fDensity;// 手机缩放系数

	private TextView num_tv; // 显示次数
	private TextView num_time;// 显示在线

	SharedPreferences job_data; // 司机个人资料信息
	SharedPreferences.Editor job_data_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfomation);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("我的信息"); // 设置自定义的标题

		// 获取本地存储的个人信息
		job_data = getSharedPreferences("job_data", Context.MODE_PRIVATE);
		job_data_edit = job_data.edit();

		grzx = (RelativeLayout) findViewById(R.id.grzx);
		mydj = (RelativeLayout) findViewById(R.id.mydj);
		myrw = (RelativeLayout) findViewById(R.id.myrw);
		myrrd = (RelativeLayout) findViewById(R.id.myrrd);
		yhpj = (RelativeLayout) findViewById(R.id.yhpj);

		name = (TextView) findViewById(R.id.username);
		jobnum = (TextView) findViewById(R.id.usernum);

		money = (TextView) findViewById(R.id.myinfomoney);  // 本月收入
		zsr = (TextView) findViewById(R.id.myinfozsr);  // 总收入
		jop_num = (TextView) findViewById(R.id.myinfojop_num);  // 本月接单
		zcs = (TextView) findViewById(R.id.myinfozcs);  // 总次数
		wddj = (TextView) findViewById(R.id.myinfowddj); // 我的等级
		wdrw = (TextView) findViewById(R.id.myinfowdrw);  // 我的任务
		wdrrd = (TextView) findViewById(R.id.myinfowdrrd);  // 全部人人单

		textzxtime = (TextView) findViewById(R.id.zaixiantime);
		textfztime = (TextView) findViewById(R.id.fzzaixiantime);
		
		System.out.println(job_data.getString("name", "")+"");
		name.setText(job_data.getString("name", "") + "");
		jobnum.setText(job_data.getString("job_num", "") + "");
		money.setText(job_data.getString("monthTradeMoney", "") + "");
		zsr.setText("总收入"+job_data.getString("tradeMoney", "") + "");
		jop_num.setText(job_data.getString("monthTradeCount", "") + "");
		zcs.setText("总次数"+job_data.getString("tradeCount", "") + "");

		// Must run after wddj, textzxtime and textfztime are bound above, since initdate writes
		// into them.
		initdate();   //初始化显示进度条数据

		grzx.setOnClickListener(this);
		mydj.setOnClickListener(this);
		myrw.setOnClickListener(this);
		myrrd.setOnClickListener(this);
		yhpj.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only this row starts another screen; taps on the other four registered rows reach the
		// default branch.
		case R.id.grzx: // 个人信息
			Intent info = new Intent(MyInformationActivity.this, MyData.class);
			startActivity(info);
			break;
		default:
			break;

		}
	}

	// 初始化进度条的一些数据显示
	private void initdate() {

		// 接单次数、在线时长、等级
		String mynumbers = job_data.getString("tradeCount", "");
		String myzxtime = job_data.getString("levelTime", "");
		String myfzzxtime = job_data.getString("levelUseTime", "");
		String mylevel = job_data.getString("level", "");
		System.out.println("峰值在线时长"+myfzzxtime);
		// An empty value or the literal text "null" counts as no data and gives zero. Any other
		// non-numeric text makes Integer.parseInt throw NumberFormatException, which nothing here
		// catches.
		if (mynumbers != null && !"".equals(mynumbers)
				&& !"null".equals(mynumbers)) {
			numbers = Integer.parseInt(job_data.getString("tradeCount", ""));

		} else {

			numbers = 0;

		}
		
		//系级
		if (mylevel != null && !"".equals(mylevel)
				&& !"null".equals(mylevel)) {
			level = Integer.parseInt(job_data.getString("level", ""));
			
		} else {

			level = 0;

		}
		
		// 総在線時間
		if (level == 0) {
			if (myzxtime != null && !"".equals(myzxtime)
					&& !"null".equals(myzxtime)) {
				// Math.abs turns a negative stored value into positive hours, e.g. -7200 gives -2
				// and then 2.
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			nexttime = 10;
			nextDnum = 10;
			wddj.setText("车手");
		}

		// 総在線時間
		if (level == 1) {
			if (myzxtime != null && !"".equals(myzxtime)
					&& !"null".equals(myzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			nexttime = 100;
			nextDnum = 50;
			wddj.setText("车迷");
		}

		if (level == 2) {
			if (myfzzxtime != null && !"".equals(myfzzxtime)
					&& !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			nexttime = 120;
			nextDnum = 200;
			wddj.setText("车侠");
		}

		if (level == 3) {
			if (myfzzxtime != null && !"".equals(myfzzxtime)
					&& !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			nexttime = 300;
			nextDnum = 500;
			wddj.setText("车王");
		}

		if (level == 4) {
			if (myfzzxtime != null && !"".equals(myfzzxtime)
					&& !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			nexttime = 600;
			nextDnum = 1000;
			wddj.setText("车神");
		}
		
		if (level == 5) {
			if (myfzzxtime != null && !"".equals(myfzzxtime)
					&& !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", ""))/3600);
			} else {
				zxtime = 0;
			}
			// Level 5 repeats level 4's thresholds and title.
			nexttime = 600;
			nextDnum = 1000;
			wddj.setText("车神");
		}
		
		// From level 2 up, both labels show the same hours; below that, the second label shows a
		// note that the value is counted from the 车侠 level on. A level above 5 or below 0 leaves
		// zxtime at 0 and wddj with its layout text.
		if(level>=2){ 
			// 在线时间显示
			textzxtime.setText(zxtime + "" + "小时");
			textfztime.setText(zxtime + "" +"小时");
		}else {
			textzxtime.setText(zxtime + "" + "小时");
			textfztime.setText("达到车侠等级计算");
		}
		

	}

}
