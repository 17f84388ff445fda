/*
 * Presents one driving order to the driver and takes it through accept, arrival, waiting and the
 * start of the drive. onCreate loads driver and order details from shared preferences. For state
 * "1" it then rings, vibrates and counts down while the driver may accept. Otherwise it goes
 * straight to the accepted layout and plans a walking route on the Baidu map. Network calls run on
 * plain threads and report through msgHandler, whose arg1 carries a string resource id that
 * selects the outcome and the order-state write. The arrival button works in two steps keyed by
 * issmsok.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.raltalia.gpsdistance.activities.DistCalculator;
import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.SystemUtils;
import com.xj.view.baidu.WalkingRouteOverlay;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 接单详细信息页面
 */
@SuppressLint("HandlerLeak")
public class OrderingPageActivity extends Activity{
	private LocationClient mLocationClient = null;
	//百度地图地图相关
	BaiduMap mBaiduMap;
	MapView mMapView;
	private RoutePlanSearch mSearch;//绘制路线
	private TextView cityEt;
	private Chronometer dhjsq;
	private TextView time;
	private TextView dengdaitext;
	private String city = "";
	private TextView kh_phone;
	private TextView ordervip;
	private TextView khtype;
	private TextView khtypeyh;
	private TextView oderbutton;
	private TextView title_tv;
	private RelativeLayout closeorder, dumiao;
	private Handler handlerTime = null;
	private String count, phone;
	private LinearLayout callphone;
	private LinearLayout dengdai, view1, view2, view3, pleaseorder;
	private ImageView xzms;
	/**
	 * Countdown seconds; myRunnable shows this value and then decrements it once per second.
	 */
	private int TM = 30;
	/**
	 * Becomes true once the order is accepted, or when the page opens on an already accepted
	 * order; the back key then rewrites state "2".
	 */
	private boolean issate = false;
	/**
	 * Stays false until the driver confirms arrival; it switches the dengdai button from the
	 * arrival dialog to the start-driving dialog.
	 */
	private boolean issmsok = false;
	private String myusernum, pwdstr;
	private String mylat;
	private String mylng;
	private String lat;
	private String lng;
	private String tradenum;
	private String group;
	private String address, vip;
	private String state;
	private String addr;
	private boolean lat_lng = true;//是否有坐标，false表示无坐标
	private Vibrator vibrator;//震动对象
	Message msg;
	LinearLayout hoursoflinear;
	private MediaPlayer mMediaPlayer;
	ActionBarTool actionbarTool;
	SharedPreferences user_num, order_ing;
	SharedPreferences.Editor editor, order_editor;
	float predegree = 0.0F;
	float secondpredegree = 0.0F;
	float hourpredegree = 0.0F;
	int cishu = 1;
	boolean okclear = false;
	//创建SoundPool对象 
	private  SoundPool sp;   
	//创建Map对象，用于存放音频流的id
	private HashMap<Integer, Integer> spMap; 
	/**
	 * 构造网络数据
	 */
	Runnable networkTask = new Runnable() {
		// Runs on a worker thread. Only an exact "success" body posts qxdd; any other reply or an
		// exception leaves the page unchanged. The job number is URL-encoded twice before it goes
		// into the query.
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "refusetrade.htm?jobnum="
					+ URLEncoder.encode(URLEncoder.encode(myusernum))
					+ "&tradenum=" + tradenum;
			String str = null;
			try {
				str = HttpUtils.httpGet(url);
				if ("success".equals(str)) {
					msg.arg1 = R.string.qxdd;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 构造网络数据-选择代驾客户 开启计费
	 */
	Runnable networkOpenDriver = new Runnable() {
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "customerCost.htm";
			String s = "";
			try {
				// The request body joins a fixed code with the labelled jobnum, pwdstr and phone
				// values into one string.
				s = HttpUtils.httpJson(url, "022101" + "jobnum" + myusernum + "str" + pwdstr+ "phone" + phone);
				System.out.println("vip次数url："+url+"jobnum"+myusernum+"phone"+phone);
				System.out.println("vip次数："+s);
				// Only the two listed codes post a message. Both arg1 values match none of
				// msgHandler's cases, so they reach its default branch.
				if("042101".equals(s.trim())){	//本次有优惠
					msg.arg1 = R.string.vipnumok;
					msgHandler.sendMessage(msg);
				}
                if("042102".equals(s.trim())){	//本次无优惠
                	msg.arg1 = R.string.vipnumno;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 构造网络数据
	 */
	Runnable networkTaskjd = new Runnable() {
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "holdTrade.htm?" + "tradenum="
					+ tradenum + "&jobnum="
					+ URLEncoder.encode(URLEncoder.encode(myusernum));
			String s = "";
			try {
				s = HttpUtils.httpJson(url, "");
				// Trimming first lets replies with trailing whitespace or newlines still match the
				// codes. A null reply makes trim throw inside the try, so it is only printed and
				// no message is sent.
				s = s.trim();
				// Replies other than the three checked ones post nothing, so the countdown keeps
				// running.
				if("020701".equals(s)){	//接单成功
					msg.arg1 = R.string.jdcg;
					msgHandler.sendMessage(msg);
				}
				if("020702".equals(s)){	//接单失败
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
				if("".equals(s)){	//接单失败
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 定义一个倒计时的内部类
	 */
	private Runnable myRunnable = new Runnable() {
		public void run() {
			// Rescheduling comes first on every run, so the timeout branch must remove that
			// pending post. Trace: the first run at 0 s shows "30s", the run at 29 s shows "1s",
			// and the run at 30 s finds TM at 0, writes state "0" and finishes.
			handlerTime.postDelayed(this, 1000);
			if (TM > 0) {
				time.setText(TM + "s");
			} else {
				xzms.clearAnimation();
				time.setText("0");
				oderbutton.setText("您已拒单，请点击返回工作台");
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				vibrator.cancel();
				CheckMeassageUtills.updateOrderState(OrderingPageActivity.this, "0", tradenum);
				// Cancels the post queued at the start of this run; without it the tick would keep
				// firing after finish.
				handlerTime.removeCallbacks(myRunnable);
				finish();
			}
			TM--;
		}
	};

	/**
	 * 消息处理
	 */
	private final Handler msgHandler = new Handler() {
		// Each case also plays one pooled sound, chosen by its spMap key.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.qxdd:
				// play uses full left and right volume, priority 0, no loop and normal rate; key
				// 10 is the cancel sound.
				sp.play(spMap.get(10), 1, 1, 0, 0, 1);
				// vip values 3, 4 and 5 get the VIP cancel text without the job number, while
				// other values put the job number in the text. An SMS is sent only for group 1 or
				// 2.
				if("3".equals(vip) || "4".equals(vip) || "5".equals(vip)){
					System.out.println("人保vip消单group:"+group);
					if(group.equals("1") || group.equals("2")){
						System.out.println("人保vip消单短信下发:"+phone);
						SystemUtils.sendMessage(phone,"非常抱歉,"+ getString(R.string.sms_xd_vip), OrderingPageActivity.this);
					}
				}else{
					System.out.println("消单group:"+group);
					if(group.equals("1") || group.equals("2")){
						System.out.println("消单短信下发:"+phone);
						SystemUtils.sendMessage(phone,"非常抱歉,"+ myusernum+ getString(R.string.sms_xd), OrderingPageActivity.this);
					}
				}
				CheckMeassageUtills.updateOrderState(OrderingPageActivity.this,
						"0", tradenum);
				finish();
				break;
			case R.string.jdcg:
				// Group 2 picks sounds 2 to 7 for count "1" to "6"; other counts, and group "4",
				// play nothing.
				if (group.equals("1")) {
					// 1为个人
					sp.play(spMap.get(1), 1, 1, 0, 0, 1);
				} else if (group.equals("2")) {
					// 2为组长
					if("1".equals(count)){
						sp.play(spMap.get(2), 1, 1, 0, 0, 1);
					}else if("2".equals(count)){
						sp.play(spMap.get(3), 1, 1, 0, 0, 1);
					}else if("3".equals(count)){
						sp.play(spMap.get(4), 1, 1, 0, 0, 1);
					}else if("4".equals(count)){
						sp.play(spMap.get(5), 1, 1, 0, 0, 1);
					}else if("5".equals(count)){
						sp.play(spMap.get(6), 1, 1, 0, 0, 1);
					}else if("6".equals(count)){
						sp.play(spMap.get(7), 1, 1, 0, 0, 1);
					}
				} else if (group.equals("3")) {
					// 组员
					sp.play(spMap.get(9), 1, 1, 0, 0, 1);
				}
				// Stopping the countdown, vibration and ringtone first means the timeout can no
				// longer finish the page once view1 is swapped for view2.
				handlerTime.removeCallbacks(myRunnable);
				vibrator.cancel();
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				closeorder.setVisibility(View.VISIBLE);
				title_tv.setText("等待：");
				// State "2" marks the order as taken, and issate lets the back key repeat this
				// write.
				CheckMeassageUtills.updateOrderState(OrderingPageActivity.this, "2", tradenum);
				issate = true;
				routePlan();// 执行路线查询
				break;
			case R.string.jdsb:
				// Key 11 plays the failure sound; the order is reset to state "0" and the page
				// closes.
				sp.play(spMap.get(11), 1, 1, 0, 0, 1);
				handlerTime.removeCallbacks(myRunnable);
				CheckMeassageUtills.updateOrderState(OrderingPageActivity.this, "0", tradenum);
				vibrator.cancel();
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// 行走路线规划
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(OrderingPageActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first route line is drawn. The overlay doubles as the marker click
				// listener, and zoomToSpan fits the route into the view.
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		// Driving and transit results are ignored because routePlan issues only walking searches.
		public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		}

		public void onGetTransitRouteResult(TransitRouteResult arg0) {
		}
	};

	@Override
	@SuppressLint({ "HandlerLeak", "InlinedApi", "UseSparseArrays" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderingpage);
		Constant.setbar(this);
		// 初始化音频流
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); 
		spMap = new HashMap<Integer, Integer>();   
		spMap.put(1, sp.load(this, R.raw.rr_nyjd, 1)); 
		spMap.put(2, sp.load(this, R.raw.rr_zz1, 1)); 
		spMap.put(3, sp.load(this, R.raw.rr_zz2, 1));
		spMap.put(4, sp.load(this, R.raw.rr_zz3, 1));
		spMap.put(5, sp.load(this, R.raw.rr_zz4, 1));
		spMap.put(6, sp.load(this, R.raw.rr_zz5, 1));
		spMap.put(7, sp.load(this, R.raw.rr_zz6, 1));
		spMap.put(8, sp.load(this, R.raw.rr_rrdjwnhh, 1));
		spMap.put(9, sp.load(this, R.raw.rr_nszy, 1));
		spMap.put(10, sp.load(this, R.raw.rr_ddqx, 1));
		spMap.put(11, sp.load(this, R.raw.rr_ddqxjdsb, 1));
		// timetext is looked up here because initxinxi writes to it. initView must also run before
		// initxinxi, which fills its views, and state is known only after initxinxi.
		timetext = (TextView) findViewById(R.id.timetext);
		initView();
		initxinxi();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The client runs with GPS off and bd09ll coordinates, from here until onDestroy stops it.
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false); // 是否打开gps进行定位
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经緯度 默认值gcj02
		mMapView.showZoomControls(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// 判断进入页面还是创建页面
		if (state.equals("1")) {
			title_tv.setText("请与客户电话联系!");
			closeorder.setVisibility(View.GONE);
			startAlarm();
			vibrator = (Vibrator) getApplication().getSystemService(
					Service.VIBRATOR_SERVICE);
			// The pattern waits 500 ms, vibrates 2000 ms, pauses 500 ms, vibrates 2000 ms and
			// pauses 500 ms. Repeat index 0 loops this 5.5 s cycle until vibrator.cancel().
			long[] pattern = { 500, 2000, 500, 2000, 500 }; // 停止 开启 停止 开启
			vibrator.vibrate(pattern, 0);
			// 初始化等待时间
			handlerTime = new Handler();
			// post runs the first tick at once, so "30s" appears immediately.
			handlerTime.post(myRunnable);
			// 初始化动画
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.tip);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null) {
				xzms.startAnimation(operatingAnim);
			}
		} else {
			title_tv.setText("订单位置");
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			closeorder.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			dengdai.setVisibility(View.VISIBLE);
			routePlan();// 执行路线查询
			issate = true;
		}
		// 接单
		pleaseorder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// isFastClick is shared by every guarded tap here, so one accepted tap blocks the
				// others for 2 s.
				if (!isFastClick()) {
					new Thread(networkTaskjd).start();
				}
			}
		});
		// 取消订单
		closeorder.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new SweetAlertDialog(OrderingPageActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("取消订单")
						.setContentText("您确定要取消此订单吗？")
						.setCancelText("不,稍后!")
						.setConfirmText("是,取消!").showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							public void onClick(SweetAlertDialog sDialog) {
								// The dialog stays open when the tap is rejected as too fast.
								if (!isFastClick()) {
									new Thread(networkTask).start();
									sDialog.dismiss();
								}
							}
						}).show();
			}
		});
		// 电话客户
		callphone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// After dialling, the phone view is replaced by the arrival button.
				SystemUtils.makePhoneCall(OrderingPageActivity.this, phone);
				view3.setVisibility(View.GONE);
				dengdai.setVisibility(View.VISIBLE);
			}
		});
		// 到点等待
		dengdai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				title_tv.setVisibility(View.GONE);
				// The first confirmation starts the wait chronometer and may send the arrival SMS;
				// the second one starts the drive.
				if (!issmsok) {
					new SweetAlertDialog(OrderingPageActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText("确认就位")
							.setContentText("您确定已经到达客户指定位置吗？")
							.setCancelText("不,稍后!")
							.setConfirmText("是,确认!")
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									})
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										public void onClick(
												SweetAlertDialog sDialog) {
											if (!isFastClick()) {
												// The chronometer shows the elapsed wait after this
												// prefix, and the button label switches to the drive
												// step.
												dhjsq.setFormat("等待：%s");
												onRecordStart();
												dengdaitext.setText("开车");
												if("3".equals(vip) || "4".equals(vip) || "5".equals(vip)){
													System.out.println("人保vipgroup:"+group);
													if(group.equals("1") || group.equals("2")){
														SystemUtils.sendMessage(phone,getString(R.string.sms_jw_vip), OrderingPageActivity.this);
													}
												}else{
													System.out.println("group:"+group);
													if(group.equals("1") || group.equals("2")){
														SystemUtils.sendMessage(phone,"您好,"+ myusernum+ getString(R.string.sms_jw), OrderingPageActivity.this);
													}
												}
												issmsok = true;
												sDialog.dismiss();
											}
										}
									}).show();
				} else {
					new SweetAlertDialog(OrderingPageActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText("温馨提示")
							.setContentText("代驾开始，请注意安全！")
							.setCancelText("不,稍后!")
							.setConfirmText("是,开始!")
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									})
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										public void onClick(
												SweetAlertDialog sDialog) {
											/**
											 * 停止播放音乐
											 * 跳转到行车页面
											 * 返回开始计费
											 */
											if (!isFastClick()) {
												// The billing request runs on its own thread, and
												// its reply is not awaited before the page moves on.
												new Thread(networkOpenDriver).start();//开始计费--请求服务器
												sp.play(spMap.get(8), 1, 1, 0, 0, 1);
												onRecordPause();
												// minute holds whole seconds: a chronometer base
												// 95000 ms in the past gives 95, stored as "95"
												// under Waitime.
												long msTime = SystemClock.elapsedRealtime() - dhjsq.getBase();// 等待时间
												long minute = msTime / 1000;// 等待时间秒
												order_editor.putString("Waitime", minute + "");// 待命时间
												order_editor.commit();
												sDialog.dismiss();
												// DistCalculator takes over and this page finishes,
												// so the saved Waitime is what carries the wait
												// forward.
												Intent intent = new Intent(OrderingPageActivity.this, DistCalculator.class);
												startActivity(intent);
												finish();
											}
										}
									}).show();
				}
			}
		});
	}
	
	private long recordingTime = 0; // 记录时间
	/**
	 * Returns true when less than 2000 ms have passed since the last accepted click, and only
	 * accepted clicks update lastClickTime. Example: a click at 10000 is accepted, one at 11500 is
	 * rejected and one at 12100 is accepted. Being static, the window spans all instances.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	private static long lastClickTime;

	/**
	 * Reads the driver's job number and pwdstr from user_num, the driver's position, city and work
	 * address from order_ing, and the order fields through CheckMeassageUtills.order_str.
	 */
	private void initxinxi() {
		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pwdstr = user_num.getString("pwdstr", "");
		order_ing = getSharedPreferences("order_ing", Context.MODE_PRIVATE);
		order_editor = order_ing.edit();
		mylat = order_ing.getString("mylat", "");
		mylng = order_ing.getString("mylng", "");
		city = order_ing.getString("city", "");
		addr = order_ing.getString("jopadderss", "");// 工作地址
		group = CheckMeassageUtills.order_str(this, "ordermodel");
		phone = CheckMeassageUtills.order_str(this, "phone");
		lat = CheckMeassageUtills.order_str(this, "lat");
		lng = CheckMeassageUtills.order_str(this, "lng");
		// If either coordinate is missing, routePlan switches to a search by city and place name.
		if (lat.equals("") || lng.equals("")) {
			lat_lng = false;
		} else {
			lat_lng = true;
		}
		tradenum = CheckMeassageUtills.order_str(this, "tradenum");
		address = CheckMeassageUtills.order_str(this, "address");
		state = CheckMeassageUtills.order_str(this, "state");
		vip = CheckMeassageUtills.order_str(this, "vip");
		// Group sets the phone label and prompt; count is read only for group 2.
		if (group.equals("1")) {
			kh_phone.setText(phone);
			timetext.setText("您已接单，请尽快联系客户。");
		} else if (group.equals("2")) {
			count = CheckMeassageUtills.order_str(this, "sum");
			kh_phone.setText("顾客：" + phone);
			timetext.setText("您是组长，有" + count + "位组员，请尽快联系客户。");
		} else if (group.equals("3")) {
			kh_phone.setText("组长：" + phone);
			timetext.setText("您是组员，请尽快联系组长。");
		} else if (group.equals("4")) {
			kh_phone.setText(phone);
			timetext.setText("您已接单，请尽快联系客户。");
		}
		cityEt.setText("客户位置：" + address);
		// Any vip value other than "0" shows the VIP tag. The type text below covers only 0 to 5
		// and leaves the layout text for other values.
		if ("0".equals(vip)) {
			ordervip.setText("");
		} else {
			ordervip.setText("VIP客户");
		}
		if("0".equals(vip)){
			khtype.setText("普通用户"); //普通客户
			khtypeyh.setText("无");
		}else if("1".equals(vip)){
			khtype.setText("vip客户");
			khtypeyh.setText("vip优惠");
		}else if("2".equals(vip)){
			khtype.setText("vip客户");
			khtypeyh.setText("vip优惠");
		}else if("3".equals(vip)){
			khtype.setText("人保财险VIP客户");	//优惠39元
			khtypeyh.setText("本次可享39元优惠");
		}else if("4".equals(vip)){
			khtype.setText("人保财险VIP客户");	//优惠59元
			khtypeyh.setText("本次可享59元优惠");
		}else if("5".equals(vip)){
			khtype.setText("人保财险VIP客户");	//无优惠
			khtypeyh.setText("本次无优惠");
		}
	}

	private TextView timetext;

	private void initView() {
		cityEt = (TextView) findViewById(R.id.city_et);
		time = (TextView) findViewById(R.id.time);
		dengdaitext = (TextView) findViewById(R.id.dengdaitext);
		kh_phone = (TextView) findViewById(R.id.kh_phone);
		ordervip = (TextView) findViewById(R.id.ordervip);
		khtype =  (TextView) findViewById(R.id.khtype);
		khtypeyh =  (TextView) findViewById(R.id.khtypeyh);
		oderbutton = (TextView) findViewById(R.id.oderbutton);
		title_tv = (TextView) findViewById(R.id.title_tv);
		pleaseorder = (LinearLayout) findViewById(R.id.pleaseorder);
		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view3 = (LinearLayout) findViewById(R.id.view3);
		closeorder = (RelativeLayout) findViewById(R.id.closeorder);
		callphone = (LinearLayout) findViewById(R.id.phone);
		dengdai = (LinearLayout) findViewById(R.id.dengdai);
		dumiao = (RelativeLayout) findViewById(R.id.dumiao);
		xzms = (ImageView) findViewById(R.id.xzms);
		dhjsq = (Chronometer) findViewById(R.id.ddjsq);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Moving the base back by recordingTime lets a resumed chronometer continue; with 20000 ms
	 * recorded it starts at 00:20.
	 */
	private void onRecordStart() {
		dhjsq.setBase(SystemClock.elapsedRealtime() - recordingTime);
		dhjsq.start();
	}
	
	/**
	 * Stops the display and keeps the elapsed milliseconds for a later onRecordStart.
	 */
	private void onRecordPause() {
		dhjsq.stop();
		recordingTime = SystemClock.elapsedRealtime() - dhjsq.getBase();
	}
	
	@SuppressWarnings("unused")
	private void onRecordStop() {
		recordingTime = 0;
		dhjsq.setBase(SystemClock.elapsedRealtime());
	}
	
	private void startAlarm() {
		// Loops the system default ringtone until a handler or the timeout stops and releases it.
		mMediaPlayer = MediaPlayer.create(this, SystemUtils.getSystemDefaultRingtoneUri(this));
		mMediaPlayer.setLooping(true);
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.start();

	}
	
	// 路线规划
	public void routePlan() {
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// A new search object is created on each call and destroyed only in onDestroy.
		mSearch.setOnGetRoutePlanResultListener(listener);
		// With coordinates, the route runs from the driver's stored position to the customer's
		// point. Without them, it runs by place names in the stored city, from the work address to
		// the customer address.
		if (lat_lng) {
			PlanNode stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(mylat), Double.parseDouble(mylng))); // 出发点
			PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))); // 结束点
			mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		} else {
			PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, addr);
			PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, address);
			mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back event is consumed, so the key never leaves this page; it only rewrites
		// state "2" once the order is accepted. Repeat events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (issate) {
				CheckMeassageUtills.updateOrderState(OrderingPageActivity.this, "2", tradenum);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view, the location client and, if routePlan ran, the search are released here.
		mMapView.onDestroy();
		mLocationClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	protected void onResume() {
		// Portrait is requested before super.onResume.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		mMapView.onResume();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Subclass used for the walking overlay; it adds no behaviour.
	 */
	class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
	}
}
