/*
 * Hosts the five-tab main screen: each tab runs its own activity inside the TabHost, and tapping a
 * bottom-bar frame switches tabs and moves the highlight icon and label color. On create it resets
 * a temp user row, starts update checks and push, starts a repeating location client that saves
 * the latest coordinates and address into the "order_ing" preferences, and starts a background
 * request whose reply is compared with the stored balance to set the static isxxmoney flag. A
 * runnable on the main thread re-reads the "newxx" preference every 10 seconds to show or hide the
 * badge on the message tab. When the "newpb" preference is "true", a tab tap or a back press leads
 * to exiting the app instead.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.pushclient.PushManager;
import com.raltalia.gpsdistance.GPSDistanceApp;
import com.tools.Animation.loading.BadgeView;
import com.tools.Constant;
import com.tools.DateUtil;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.umeng.update.UmengUpdateAgent;
import com.xj.rrdj.activity.MyTopUp;
import com.xj.service.MyPushReceiver;
import com.xj.service.UpdateManager;
import com.xj.sqlite.CarManger_SqlHelper;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends TabActivity {
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FrameLayout layout1, layout2, layout3, layout4, layout5;
	private TabHost tabHost;
	private RadioGroup rgs;
	private ImageView tab_my, tab_news, tab_order, tab_work, tab_weizhi;
	private TextView tab_work_text, tab_weizhi_text, tab_order_text,
			tab_my_text;

	FragmentManager fragmentManager;// Fragment管理器

	/**
	 * These are static, so they outlive this instance and are shared across the process. In this
	 * class only isxxmoney is written (by msgHandler), and istart is only read, to refuse exit
	 * while it is true.
	 */
	public static boolean onling = false, istart = false, update = false,
			isxxmoney = false;// 判断当前是否在线 是否接单 是否有新版本

	public static Intent intentService = null;
	public static Intent myServiceConsumers = null;
	public static GPSDistanceApp mApp;

	CarManger_SqlHelper CarM_SqlHelper;
	SharedPreferences job_data, news, order_ing;
	SharedPreferences.Editor job_data_edit, news_editor, order_editor;

	/**
	 * The badge is attached to layout3 in initView, and its visibility follows the "newxx"
	 * preference.
	 */
	BadgeView badge4;// 红点使用
	/**
	 * Read once in initdata from the job_data preferences, with "" if it was never saved.
	 * msgHandler compares it with the fee.
	 */
	private String balance = "";// 账户余额

	/**
	 * Both are overwritten on every location callback before being written to the order_ing
	 * preferences.
	 */
	private double lat = 0, lng = 0;
	private MyLocationListenner myListener = new MyLocationListenner();// 定位监听
	LocationClient mLocClient_main;// 定位客户端

	private Handler handler = null;// 消息处理

	/**
	 * 底部的监听，切换界面
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		// Works because news is assigned in onCreate before initView attaches this listener. A
		// "newpb" value of "true" shows a dialog instead of switching tabs. Both of its buttons
		// reset the flag and exit, so the dialog appears once each time the flag is set. Otherwise
		// the tapped frame selects the tab with the matching tag, and that tab's icon and label
		// are highlighted while the others are reset.
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			if ("true".equals(news.getString("newpb", ""))) {
				new SweetAlertDialog(MainTabActivity.this, SweetAlertDialog.WARNING_TYPE)

						.setTitleText("屏蔽消息").setContentText("您已被屏蔽，请联系司管！")
						.setCancelText("不,稍后!").setConfirmText("是,确认!")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								// The flag is reset before exiting so the next launch behaves
								// normally unless something sets it to "true" again.
								news_editor.putString("newpb", "false");
								news_editor.commit();
								if (mApp != null) {
									mApp.exitAll(true);
								}
								finish();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								news_editor.putString("newpb", "false");
								news_editor.commit();
								if (mApp != null) {
									mApp.exitAll(true);
								}
								finish();
							}
						}).show();
			} else {
				// The tags "1" to "5" must match those given to addTab in initView, or
				// setCurrentTabByTag will not find the tab.
				if (v == layout1) {
					tabHost.setCurrentTabByTag("1");
					tab_work.setImageResource(R.drawable.index_indicator_s);
					tab_weizhi.setImageResource(R.drawable.category_indicator);
					tab_news.setImageResource(R.drawable.tabbar_information_normal);
					tab_order.setImageResource(R.drawable.discovery);
					tab_my.setImageResource(R.drawable.my_indicator);
					tab_work_text.setTextColor(getResources().getColor(
							R.color.Theme));
					tab_weizhi_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_order_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_my_text.setTextColor(getResources()
							.getColor(R.color.Blak));

				} else if (v == layout2) {
					tabHost.setCurrentTabByTag("2");
					tab_work.setImageResource(R.drawable.index_indicator);
					tab_weizhi.setImageResource(R.drawable.category_indicator_s);
					tab_news.setImageResource(R.drawable.tabbar_information_normal);
					tab_order.setImageResource(R.drawable.discovery);
					tab_my.setImageResource(R.drawable.my_indicator);
					tab_work_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_weizhi_text.setTextColor(getResources().getColor(
							R.color.Theme));
					tab_order_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_my_text.setTextColor(getResources()
							.getColor(R.color.Blak));

				} else if (v == layout3) {// 消息坛
					// Clearing "newxx" here as well as hiding the badge keeps the 10-second poll
					// from showing it again right away.
					news_editor.putString("newxx", "false");
					news_editor.commit();
					badge4.hide();

					tabHost.setCurrentTabByTag("3");
					tab_work.setImageResource(R.drawable.index_indicator);
					tab_weizhi.setImageResource(R.drawable.category_indicator);
					tab_news.setImageResource(R.drawable.tabbar_information_selected);
					tab_order.setImageResource(R.drawable.discovery);
					tab_my.setImageResource(R.drawable.my_indicator);
					tab_work_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_weizhi_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_order_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_my_text.setTextColor(getResources()
							.getColor(R.color.Blak));
				} else if (v == layout4) {
					tabHost.setCurrentTabByTag("4");
					tab_work.setImageResource(R.drawable.index_indicator);
					tab_weizhi.setImageResource(R.drawable.category_indicator);
					tab_news.setImageResource(R.drawable.tabbar_information_normal);
					tab_order.setImageResource(R.drawable.discovery_s);
					tab_my.setImageResource(R.drawable.my_indicator);

					tab_work_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_weizhi_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_order_text.setTextColor(getResources().getColor(
							R.color.Theme));
					tab_my_text.setTextColor(getResources()
							.getColor(R.color.Blak));

				} else if (v == layout5) {
					tabHost.setCurrentTabByTag("5");
					tab_work.setImageResource(R.drawable.index_indicator);
					tab_weizhi.setImageResource(R.drawable.category_indicator);
					tab_news.setImageResource(R.drawable.tabbar_information_normal);
					tab_order.setImageResource(R.drawable.discovery);
					tab_my.setImageResource(R.drawable.my_indicator_s);

					tab_work_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_weizhi_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_order_text.setTextColor(getResources().getColor(
							R.color.Blak));
					tab_my_text.setTextColor(getResources().getColor(
							R.color.Theme));
				}

			}

		}
	};

	/**
	 * initdata runs before the network thread and initBD because msgHandler reads balance, and the
	 * location listener writes through order_editor, both of which initdata sets up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);

		// 根据时段设置状态栏样式
		if (DateUtil.date()) {
			Constant.setbarhg(this);
		} else {
			Constant.setbar(this);
		}
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 不检测WIFI，直接检测版本是否更新
		UmengUpdateAgent.update(this);

		// 启动iflytek推送
		PushManager.startWork(this, "YOUR_IFLYTEK_PUSH_APP_ID");

		mApp = (GPSDistanceApp) getApplication();

		initdata();// 初始化需要用到的数据

		// 执行网路，连接服务器
		new Thread(networkTask).start();

		// 初始化定位服务，用于显示当前定位地址
		System.out.println("~~~~~~~~~~~~~~xtdid:" + MyPushReceiver.xtdid);
		initBD();

		news = getSharedPreferences("mynews", MODE_PRIVATE);
		news_editor = news.edit();

		// 消息处理，实时刷新显示消息
		handler = new Handler();
		// The posted runnable runs only after onCreate returns, and by then initView has created
		// badge4, which it touches.
		handler.post(myRunnable_xxts);

		initView();

		// 检测版本更新
		new UpdateManager(MainTabActivity.this).checkUpdate();

	}

	/**
	 * 初始化界面，底部导航栏
	 */
	private void initView() {
		// Each tab's content is a separate activity identified by a tag from "1" to "5". The
		// indicator strings are not shown, because the custom bottom frames are used for
		// switching.
		tabHost = getTabHost();
		Intent tab1Intent = new Intent();
		tab1Intent.setClass(this, WorkFragment.class);
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(tab1Intent));

		Intent tab2Intent = new Intent();
		tab2Intent.setClass(this, SurroundingTheDriver.class);
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(tab2Intent));

		Intent tab3Intent = new Intent();
		tab3Intent.setClass(this, NewAndCircle.class);
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(tab3Intent));

		Intent tab4Intent = new Intent();
		tab4Intent.setClass(this, OrderFragment.class);
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4")
				.setContent(tab4Intent));

		Intent tab5Intent = new Intent();
		tab5Intent.setClass(this, MyFragment.class);
		tabHost.addTab(tabHost.newTabSpec("5").setIndicator("5")
				.setContent(tab5Intent));

		layout1 = (FrameLayout) findViewById(R.id.frame_home);
		layout2 = (FrameLayout) findViewById(R.id.frame_forum);
		layout3 = (FrameLayout) findViewById(R.id.centent);
		layout4 = (FrameLayout) findViewById(R.id.order_tab);
		layout5 = (FrameLayout) findViewById(R.id.my_tab);

		// The text is fixed at "1": the badge shows that the "newxx" flag is set, not a count.
		badge4 = new BadgeView(this, layout3);
		badge4.setText("1");
		if ("true".equals(news.getString("newxx", ""))) {
			badge4.show();
		} else {
			badge4.hide();
		}

		tab_work_text = (TextView) findViewById(R.id.tab_work_text);
		tab_weizhi_text = (TextView) findViewById(R.id.tab_weizhi_text);
		tab_order_text = (TextView) findViewById(R.id.tab_order_text);
		tab_my_text = (TextView) findViewById(R.id.tab_my_text);

		// The listeners are attached before the image views are looked up. This works because
		// clicks arrive only after initView has returned.
		layout1.setOnClickListener(tabClickListener);
		layout2.setOnClickListener(tabClickListener);
		layout3.setOnClickListener(tabClickListener);
		layout4.setOnClickListener(tabClickListener);
		layout5.setOnClickListener(tabClickListener);

		tab_work = (ImageView) findViewById(R.id.tab_work);
		tab_weizhi = (ImageView) findViewById(R.id.tab_weizhi);
		tab_news = (ImageView) findViewById(R.id.tab_news);
		tab_order = (ImageView) findViewById(R.id.tab_order);
		tab_my = (ImageView) findViewById(R.id.tab_my);
	}

	/**
	 * 初始化一些数据
	 */
	private void initdata() {
		CarM_SqlHelper = new CarManger_SqlHelper(this);
		// On each start, any "temp" entry is removed and a fresh one is added with an empty first
		// argument.
		CarM_SqlHelper.delete("temp");
		CarM_SqlHelper.add_user("", "temp");

		job_data = getSharedPreferences("job_data", MODE_PRIVATE);
		job_data_edit = job_data.edit();

		balance = job_data.getString("balance", "");
		System.out.println("账户余额：" + balance);

		order_ing = getSharedPreferences("order_ing", MODE_PRIVATE);
		order_editor = order_ing.edit();

	}

	/**
	 * 账户信息费不足时，提示去充值
	 */
	public static void showxxbz(final Context context) {
		// It is static and takes a Context so other screens can show the low-fee prompt. Only the
		// "去充值" button acts and opens the top-up screen; "关闭" does nothing.
		MyDialog.showAlertView1(context, R.drawable.dialog_icon,
				"您的账户信息费不足\n请充值后开启您的代驾之旅。", null, "关闭", new String[] { "去充值" },
				new MyDialog.OnAlertViewClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void confirm(String name) {
						if (name.equals("去充值")) {
							startTopUp(context);
						}
					}

					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
					}
				});
	}

	/**
	 * 跳转到充值界面
	 */
	public static void startTopUp(Context context) {
		Intent intent = new Intent(context, MyTopUp.class);
		context.startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 用作返回按钮按下退出
		// Only the first down event of a back press is handled (repeat count 0), so holding the
		// key does not stack dialogs.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// In this branch the app exits at once with no dialog, and the event still reaches
				// super.dispatchKeyEvent.
				if ("true".equals(news.getString("newpb", ""))) {
					news_editor.putString("newpb", "false");
					news_editor.commit();
					if (mApp != null) {
						mApp.exitAll(true);
					}
					finish();
				} else {
					// The "后台运行" button moves the task to the back and keeps everything alive.
					// "退出程序" goes to cancel, which refuses to exit while istart is true.
					MyDialog.showAlertView1(this, R.drawable.dialog_icon,
							"请选择退出方式", null, "退出程序",
							new String[] { "后台运行" },
							new MyDialog.OnAlertViewClickListener() {
								@SuppressLint("ShowToast")
								@Override
								public void confirm(String name) {
									if (name.equals("后台运行")) {
										moveTaskToBack(false);
									}
								}

								@SuppressLint("ShowToast")
								@Override
								public void cancel() {
									if (istart) {
										Toast.makeText(
												MainTabActivity.this,
												"当前在线。请停止工作后退出",
												Toast.LENGTH_SHORT).show();
									} else {
										if (mApp != null) {
											mApp.exitAll(true);
										}
										finish();
									}
								}
							});
					// Consuming the event stops the default back handling from finishing the
					// activity while the dialog is open.
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// 刷新消息红点
	private Runnable myRunnable_xxts = new Runnable() {
		@SuppressLint("ResourceAsColor")
		public void run() {
			// The next run is scheduled before the preference is read, which keeps a 10,000 ms
			// cycle going for as long as the callback stays queued on the handler.
			handler.postDelayed(this, 10000);
			if ("true".equals(news.getString("newxx", ""))) {
				badge4.show();
			} else {
				badge4.hide();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 初始化定位服务，用于定位当前的地址
	 */
	private void initBD() {
		// With a scan span of 5000 ms, the client delivers a fix about every 5 seconds to
		// myListener. The location description is requested because the listener stores it as the
		// job address.
		mLocClient_main = new LocationClient(this);
		mLocClient_main.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.disableCache(true);
		option.setIsNeedLocationDescribe(true);
		mLocClient_main.setLocOption(option);
		mLocClient_main.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts the location client stopped in onStop and sends the fee request again, so
		// isxxmoney is refreshed whenever the screen comes back.
		if (mLocClient_main != null) {
			mLocClient_main.start();
		}
		// 执行网络
		new Thread(networkTask).start();
		// Forces portrait whenever the screen resumes in any other orientation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (handler == null) {
			handler = new Handler();
			handler.post(myRunnable_xxts);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stops location updates while the screen is not visible; onResume starts them again.
		if (mLocClient_main != null) {
			mLocClient_main.stop();
		}
		if (handler != null) {
			handler.removeCallbacks(null);
		}
		super.onStop();
	}

	// 获取当前定位地址
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are always written as strings under "mylat" and "mylng". The address is
			// written only when it is non-empty and not the literal "null", so otherwise the
			// previously saved address stays.
			lat = location.getLatitude();
			lng = location.getLongitude();
			String jobaddress = location.getLocationDescribe();
			if (jobaddress != null && !jobaddress.equals("")
					&& !jobaddress.equals("null")) {
				order_editor.putString("jopadderss", jobaddress);
			}
			order_editor.putString("mylat", String.valueOf(lat));
			order_editor.putString("mylng", String.valueOf(lng));
			order_editor.commit();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 获取所需信息费，判断账户余额是否足够
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String urlStr = Constant.rrdjIP + "userAndroidStop.htm";
			try {
				String result = HttpUtils.httpJson(urlStr, "");
				msg.arg1 = 0;
				msg.obj = result;
				msgHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply body is parsed as a whole-number fee, and a non-numeric reply leaves the
			// fee at 0. For example, a balance of "15.5" with reply "20" gives 15.5 < 20, so
			// isxxmoney is true. With reply "10", it is false.
			switch (msg.arg1) {
			case 0:
				int fee = 0;
				try {
					fee = Integer.parseInt(msg.obj.toString());
				} catch (Exception e) {
				}
				if (Float.parseFloat(balance) < fee) {// 余额不足
					isxxmoney = true;
				} else {
					isxxmoney = false;
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Kills the package's background processes and then ends the whole process.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.killBackgroundProcesses("com.xj.rrdj");
		System.gc();
		System.exit(0);
		super.onDestroy();
	}
}
