/*
 * Runs the fare meter for an active driving order: location broadcasts add travelled kilometres, a
 * chronometer counts waiting time, and both feed a fare shown on screen and written to the
 * "order_ing" preferences. Locations arrive through LocalBroadcastManager and pass the filters in
 * updateLocation. Then updateCost refreshes the distance text and calls getMoney, which computes
 * the band fare and saves the closing figures. The chronometer tick adds 20 per full 30 waiting
 * minutes to the static xzlasmoney last set by getMoney, so both paths share that value and
 * mytimemoney. Saved order state lets a recreated screen resume the meter, and the total is sent
 * to the server on a background thread whenever the screen pauses or stops.
 */
package com.raltalia.gpsdistance.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iftytek.TtsDemo;
import com.raltalia.gpsdistance.AppInfo;
import com.raltalia.gpsdistance.GPSDistanceApp;
import com.raltalia.gpsdistance.utils.ApiAdapterFactory;
import com.raltalia.gpsdistance.utils.Logger;
import com.raltalia.gpsdistance.utils.PhoneUtil;
import com.raltalia.gpsdistance.utils.Utils;
import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.rrdj.DriverCarOverActivity;
import com.xj.rrdj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class DistCalculator extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	ActionBarTool actionbarTool;
	private TextView jjgz;
	/**
	 * Result codes from updateLocation; only LOC_INVALID stops saveOrderLocation from recomputing
	 * the fare.
	 */
	private final int LOC_INVALID = 0;
	private final int LOC_NEW = 1;
	private final int LOC_WP_NODE = 2;

	private GPSDistanceApp mApp;

	/**
	 * Upper bound for the random accuracy given to emulated fixes, so each is below the 100 m cut
	 * in updateLocation.
	 */
	private static final int MAX_ACCURACY = 100;

	/* cost */
	private static int PRICE = 39;
	private TextView mTxtDistance;
	private TextView mTxtCost;
	/**
	 * Distance already driven before this screen was recreated, restored from "distance_close" and
	 * added to mDistance when the fare is computed.
	 */
	private float closetoopendis;
	/**
	 * Time of the last overspeed warning, shared by all instances because it is static.
	 */
	private static long lastClickTime;
	/**
	 * Compared with Location.getSpeed, which is in metres per second.
	 */
	private static final double MIN_SPEED = 1;

	/**
	 * Kilometres accepted in this session only; the restored distance is kept separately in
	 * closetoopendis.
	 */
	private float mDistance;
	/**
	 * Last accepted fix; rejected fixes never replace it, so the next distance is measured from
	 * the last good point.
	 */
	private Location mLastFix;

	/* UI */
	private Button mBtnStart;
	private TextView gpsnum;
	private Chronometer kcdhjsq;
	private SoundPool splay;
	/**
	 * Maps key 1 to the SoundPool id of the end-of-ride sound.
	 */
	private HashMap<Integer, Integer> spMap;

	private Button btn_reset;
	private EditText dis_changgeuphttp;
	/* Flags */
	private boolean isPaused = true;

	/* Thread 模拟移动 */
	private Thread mThread;

	/* Store last running data */
	private SharedPreferences sp;

	private Logger mLogger = Logger.createLogger(getClass().getSimpleName());

	/* Process movement */
	private final int MIN_VERTICIAL_DIST = 20; // 20 m: 瓦片行宽
	private final int MIN_VELOCITY = 5;
	private final String ACTION_DEBUG_ON_GET_LOCATION = "ACTION_DEBUG_ON_GET_LOCATION";
	SharedPreferences.Editor editor;
	SharedPreferences.Editor order_editor;
	SharedPreferences order_ing;
	SharedPreferences user_num;
	Intent intent;
	/**
	 * Waiting surcharge, 20 per full 30 minutes, added to the distance fare in getMoney.
	 */
	private int mytimemoney = 0;
	public static double mylat;
	public static double mylng;
	private double lat_close = 0.0;
	private double lng_close = 0.0;
	/**
	 * Milliseconds the chronometer has run before its last pause, used to resume counting where it
	 * stopped.
	 */
	private long kcrecordingTime = 0;
	private boolean runing = false;
	private boolean isDebuging = false;
	/**
	 * Total waiting minutes, previous minutes in befo plus this session's chronometer minutes.
	 */
	private int myfz = 0;
	/**
	 * Waiting minutes carried over from saved state before the chronometer started.
	 */
	private int befo = 0;
	private String tradenum;
	private String mytime;

	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the meter runs; onDestroy clears the flag.
		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mApp = (GPSDistanceApp) this.getApplication();

		// 记录上一次的计费状态
		sp = getSharedPreferences("gps_dist", MODE_PRIVATE);
		// Must come before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_expensecompute);

		Constant.setbar_jijia(DistCalculator.this);
		splay = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); // 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, splay.load(this, R.raw.rr_gxsy, 1));// 把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级

		// 本地记录司机状态等信息
		order_ing = getSharedPreferences("order_ing", Context.MODE_PRIVATE);
		order_editor = order_ing.edit();

		// initViews must run before init, since init writes to mTxtCost and the chronometer.
		initViews();
		init();
		registerLocationReceiver();
		mApp.startLocService(true); // 启动定位
		mLogger.d(">>>> onCreate");
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		// The pattern pads the hour with spaces, which trim removes before parsing.
		SimpleDateFormat formatter = new SimpleDateFormat("HH     ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		time_H = Integer.parseInt(str.trim());
		// Night hours from 22:00 to 07:00 use the higher base price of 59, day hours 39.
		if (time_H >= 22 && time_H < 24) {
			PRICE = 59;
		} else if (time_H >= 0 && time_H < 7) {
			PRICE = 59;
		} else if (time_H >= 7 && time_H < 22) {
			PRICE = 39;
		}
		System.out.println("time_h:" + time_H);
		tradenum = CheckMeassageUtills.order_str(this, "tradenum");
		mytime = order_ing.getString("Waitime", "0");
		// The stored value is divided by 60 here; for example 3900 gives 65, which is over 30 and
		// gives (65 / 30) * 20 = 40 of waiting money.
		befo = Integer.parseInt(mytime) / 60;
		if (befo > 30) {
			int waitMoney = (befo / 30) * 20;
			mTxtCost.setText(String.valueOf((int) xzlasmoney + waitMoney));
			mytimemoney = waitMoney;
		}
		jjgz = (TextView) findViewById(R.id.jjgztext);
		jjgz.setOnClickListener(this);
		String state = CheckMeassageUtills.order_str(this, "state");
		// State "3" marks an order already being metered, so saved price, distance and waiting
		// minutes are restored instead of starting from zero.
		if ("3".equals(state)) {
			if (!"".equals(order_ing.getString("price", "")) && order_ing.getString("price", "") != null) {
				PRICE = Integer.parseInt(order_ing.getString("price", "").trim());
			}
			try {
				// An empty or malformed value throws NumberFormatException, which is caught below
				// and skips the rest of the restore.
				closetoopendis = Float.valueOf(order_ing.getString("distance_close", ""));
				mytime = order_ing.getString("Waitime", "");
				befo = Integer.parseInt(mytime);
				if (befo > 30) {
					int waitMoney = (befo / 30) * 20;

					mytimemoney = waitMoney;
				} else {
					mytimemoney = 0;
				}
				kcdhjsq.setFormat("开车前:" + befo + "分钟，中途等候：%s");
				// Starting and then pausing at once sets the format and base without leaving the
				// chronometer running.
				onRecordStart();
				onRecordPause();
			} catch (NumberFormatException e) {

			}

		} else {
			// A fresh order resets the distance and persists it.
			clear(PRICE);
		}

		start();
		updateCost(false, PRICE);
	}

	private int time_H = 0;

	private void initViews() {
		Typeface tf = Utils.getFont(this);

		mTxtDistance = (TextView) findViewById(R.id.txt_order_dist);
		mTxtDistance.setTypeface(tf);

		mTxtCost = (TextView) findViewById(R.id.txt_order_price);
		mTxtCost.setTypeface(tf);
		gpsnum = (TextView) findViewById(R.id.gpsnum);
		kcdhjsq = (Chronometer) findViewById(R.id.kcddjsq);
		final View mLayoutCost = findViewById(R.id.layout_scrooll);
		final GestureDetector gestureDetector = new GestureDetector(this);
		// The listener always returns true, so the layout consumes every touch and passes it to
		// the gesture detector for brightness swipes.
		mLayoutCost.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});

		mBtnStart = (Button) findViewById(R.id.btn_start_pause);
		mBtnStart.setTypeface(tf);
		mBtnStart.setOnClickListener(this);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(this);
		kcdhjsq.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer cArg) {
				// Ticks within the first second are ignored.
				if (SystemClock.elapsedRealtime() - cArg.getBase() > 1000) {
					int recordingTime = (int) ((SystemClock.elapsedRealtime() - cArg.getBase()) / 1000);
					// For example befo 10 and 1500 s elapsed give 10 + 25 = 35 minutes, so
					// waitMoney is (35 / 30) * 20 = 20.
					myfz = (befo + (recordingTime / 60));
					order_editor.putString("Waitime", String.valueOf(myfz));
					// Committed on every tick so the waiting time survives if the screen is
					// recreated.
					order_editor.commit();
					int waitMoney = (myfz / 30) * 20;// 每满三十分钟加钱

					// Adds the surcharge to the distance fare last computed by getMoney.
					mTxtCost.setText(String.valueOf((int) xzlasmoney + waitMoney));
					mytimemoney = waitMoney;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jjgztext:
			MyDialog.showAlertViewJJGZ(DistCalculator.this, R.drawable.dialog_icon, "计价规则", null, "关   闭", null,
					new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {

						}

						@Override
						public void cancel() {

						}
					});

			break;
		case R.id.btn_start_pause:
			if (!runing) {
				// Previous waiting minutes are shown only when more than one minute was carried
				// over.
				if (befo > 1) {
					kcdhjsq.setFormat("开车前:" + befo + "分钟，中途等候：%s");
				} else {
					kcdhjsq.setFormat("中途等候：%s");
				}
				onRecordStart();
				mBtnStart.setText("停止等候");
				runing = true;
			} else {
				onRecordPause();
				mBtnStart.setText("开始等候");
				runing = false;
			}
			break;
		case R.id.btn_reset:
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("结束代驾").setContentText("确认结束代驾后，将跳转到结算页面!")
					.setCancelText("不,稍后!").setConfirmText("是,结束!").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Stops the chronometer so the saved minutes stop growing.
							onRecordPause();
							splay.play(spMap.get(1), 1, 1, 0, 0, 1);
							// The shown texts are saved as they are, so the closing page receives
							// the same rounded money and distance the driver saw.
							order_editor.putString("money", mTxtCost.getText().toString());
							order_editor.putString("distance", mTxtDistance.getText().toString());
							order_editor.putString("Waitime", String.valueOf(myfz));
							order_editor.commit();
							sDialog.dismiss();

							// 结束代驾，本地保存等候时间、里程数、价格跳转页面；
							Intent intent = new Intent(DistCalculator.this, DriverCarOverActivity.class);
							startActivity(intent);
							finish();
						}
					}).show();

			break;
		default:
			break;
		}
	}

	/* 开始计费 */
	private void start() {
		// While isPaused is true, saveOrderLocation drops every incoming location.
		isPaused = false;

		// 开始模拟移动
		startEmulation();
	}

	private void pause() {
		isPaused = true;

		// 停止模拟移动
		stopEmulation();
	}

	private void stopEmulation() {
		// Only a thread started in debug mode is interrupted.
		if (isDebug() && mThread != null) {
			try {
				mThread.interrupt();
			} catch (Exception e) {
			}
			mThread = null;
		}
	}

	private void startEmulation() {
		if (isDebug()) {
			// Emits a made-up GPS fix once a second while debug mode holds, each moved 0.001
			// degrees in latitude and longitude from the last accepted fix.
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isDebug()) {
						Location bdLocation = new Location(LocationManager.GPS_PROVIDER);
						bdLocation.setTime(System.currentTimeMillis());
						// MIN_VELOCITY of 5 is above MIN_SPEED, so the fix passes the stationary
						// filter.
						bdLocation.setSpeed(MIN_VELOCITY);

						float latDist = 0.001f;
						Location lastFix = mLastFix;
						float acc = new Random().nextInt(MAX_ACCURACY);
						bdLocation.setAccuracy(acc);
						if (lastFix == null) {
							// With no accepted fix yet, the first emulated point starts from the
							// copy's own coordinates.
							lastFix = new Location(bdLocation);
						}
						bdLocation.setLatitude(lastFix.getLatitude() + latDist);
						bdLocation.setLongitude(lastFix.getLongitude() + latDist);

						Intent intent = new Intent(ACTION_DEBUG_ON_GET_LOCATION);
						intent.putExtra("params_location", bdLocation);
						LocalBroadcastManager.getInstance(DistCalculator.this).sendBroadcast(intent);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});

			mThread.start();
		}
	}

	private boolean isDebug() {
		// Both the screen flag and the app-wide flag must be set for emulation.
		return isDebuging && AppInfo.sDebug;
	}

	private void registerLocationReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Real fixes arrive under this action string, emulated ones under
		// ACTION_DEBUG_ON_GET_LOCATION.
		intentFilter.addAction("ACTION_ON_GET_LOCATION");
		intentFilter.addAction(ACTION_DEBUG_ON_GET_LOCATION);

		LocalBroadcastManager.getInstance(this).registerReceiver(mLocationReceiver, intentFilter);
	}

	private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			Location bdLocation = (Location) intent.getParcelableExtra("params_location");

			// Real fixes count only outside debug mode and emulated ones only inside it, so the
			// two sources never mix in the distance.
			if ("ACTION_ON_GET_LOCATION".equals(action)) {
				if (!isDebug()) {
					saveOrderLocation(bdLocation);
				}
			} else if (ACTION_DEBUG_ON_GET_LOCATION.equals(action)) {
				if (isDebug()) {
					saveOrderLocation(bdLocation);
				}
			}
		}

		private void saveOrderLocation(Location bdLocation) {
			if (bdLocation == null || isPaused) {
				return;
			}
			int locResult = updateLocation(bdLocation);
			// Accepted fixes recompute and save the fare right away.
			if (locResult != LOC_INVALID) {
				updateCost(true, PRICE);

			}
		}
	};
	Runnable MoneyUpdate = new Runnable() {
		@Override
		public void run() {
			// Runs on its own thread because the HTTP request must stay off the UI thread.
			String url = Constant.rrdjIP + "tradeCharge.htm?";
			try {
				// Sends the order number with the current total Moneyjs, waiting money included.
				HttpUtils.httpJson(url, "0119" + tradenum + "money" + Moneyjs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void onRecordStart() {
		// Setting the base back by the time already counted resumes the display; for example 90000
		// ms makes it show 01:30 again.
		kcdhjsq.setBase(SystemClock.elapsedRealtime() - kcrecordingTime);
		kcdhjsq.start();
	}

	private void onRecordPause() {
		kcdhjsq.stop();
		// Keeps the elapsed time so the next start continues from it.
		kcrecordingTime = SystemClock.elapsedRealtime() - kcdhjsq.getBase();
	}

	private void onRecordStop() {
		kcrecordingTime = 0;
		kcdhjsq.setBase(SystemClock.elapsedRealtime());
	}

	/* 更新GPS获取的位置 */
	private int updateLocation(Location currLocation) {
		if (currLocation == null) {
			return LOC_INVALID;
		}

		float accuracy = currLocation.getAccuracy();
		// Fixes with an accuracy radius over 100 m are discarded.
		if (accuracy > 100) {
			return LOC_INVALID;
		}

		// The first fix only becomes the reference; no distance is added for it.
		if (mLastFix == null) {
			mLastFix = currLocation;
			return LOC_NEW;
		} else {
			// GPS 定位时忽略静止数据
			if (LocationManager.GPS_PROVIDER.equals(currLocation.getProvider()) &&
					currLocation.getSpeed() < MIN_SPEED) {
				return LOC_INVALID;
			}

			gpsnum.setText(Utils.round(currLocation.getSpeed(), 1) + "km/h");
			// isFastClick limits the spoken warning to one per five minutes.
			if (currLocation.getSpeed() > 80 && !isFastClick()) {
				TtsDemo.onSpeek(" 您的行驶速度已超过80迈，请减速安全行驶！", GPSDistanceApp.mTts);
			}
			// 时间没变或者向过去方向移动直接返回
			if (currLocation.getTime() <= mLastFix.getTime()) {
				return LOC_INVALID;
			}

			// The distance from Utils.getDistance is divided by 1000 before being added to
			// mDistance.
			float distDiff = (float) (Utils.getDistance(currLocation, mLastFix) / 1000.0);
			if (distDiff <= 0) {
				return LOC_INVALID;
			}

			// 位移不合理则不计算
			if (Utils.isTooFar(mLastFix, currLocation, currLocation.getTime() - mLastFix.getTime())) {
				return LOC_INVALID;
			}

			mLastFix = currLocation;

			int locType = LOC_NEW;
			boolean wpFound = false;
			mDistance += distDiff;
			if (wpFound) {
				locType = LOC_WP_NODE;
			}
			return locType;
		}
	}

	private void clear(int PRICE) {
		mDistance = 0;
		updateCost(true, PRICE);
	}

	private void updateCost(boolean isSave, int PRICE) {
		// The displayed and charged distance includes the part restored from a previous session.
		float sum = mDistance + closetoopendis;
		if (sum == 0) {
			mTxtDistance.setText(String.valueOf(0));
		} else if (sum < 1) {
			mTxtDistance.setText(String.valueOf(Utils.round(sum, 2)));
		} else {
			mTxtDistance.setText(String.valueOf(Utils.round(sum, 1)));
		}

		// Each call to getMoney also commits the closing values to preferences.
		if (getMoney(sum, PRICE) == 0) {
			mTxtCost.setText(String.valueOf(0));
		} else {
			mTxtCost.setText(String.valueOf((int) Utils.round(getMoney(sum, PRICE), 1)));
		}

		if (isSave) {
			SharedPreferences.Editor editor = sp.edit();
			// Only this session's distance is saved here, not the restored part.
			editor.putFloat("distance", mDistance);
			ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
		}
	}

	public static double xzlasmoney;
	private double Moneyjs;

	private double getMoney(double km, int PRICE) {
		int tempStart = 1;
		double tempPrice = 0;
		double pricetwo = 0;
		double extraBands = 0;
		// Both branches compute floor(km / 5) + 1, the number of the 5 km band reached.
		if ((km / 5) % 1 == 0) {
			tempStart = (int) (km / 5) + tempStart;
		} else {
			tempStart = (int) (km / 5) + tempStart;
		}

		// The base price covers the first two bands; for example 12 km gives band 3, one extra
		// band, so PRICE + 20, while 9.9 km gives band 2 and just PRICE.
		extraBands = tempStart - 2;
		if (extraBands > 0) {
			pricetwo = extraBands;
		} else {
			pricetwo = 0;
		}
		tempPrice = PRICE + (20 * pricetwo);
		// Static, so the chronometer tick can add waiting money to the latest distance fare.
		xzlasmoney = tempPrice;

		disclose = String.valueOf(Utils.round(km, 1));
		Moneyjs = mytimemoney + tempPrice;
		order_editor.putString("lat_close", String.valueOf(lat_close));
		order_editor.putString("lng_close", String.valueOf(lng_close));
		order_editor.putString("money_close", String.valueOf(Moneyjs));
		order_editor.putString("distance_close", disclose);
		// Marks the order as metering, so init restores these values when the screen is recreated.
		order_editor.putString("state", "3");
		order_editor.putString("price", String.valueOf(PRICE));
		order_editor.commit();
		return mytimemoney + tempPrice;
	}

	private String disclose;

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Returns true within 300000 ms, five minutes, of the last recorded time, and records a
		// new time only when it returns false.
		if (time - lastClickTime < 300000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

	@Override
	protected void onResume() {
		// The meter always runs in landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		if (!isPaused) {
			wakupScreen();
		}
		order_editor.putString("state", "3");
		order_editor.putString("price", String.valueOf(PRICE));
		order_editor.commit();
		// Reports state "3" for this order each time the screen comes to the front.
		CheckMeassageUtills.updateOrderState(this, "3", tradenum);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// When the meter is paused the previous brightness is restored.
		releaseWakelock(isPaused);
		// The total is sent on pause and again on stop.
		new Thread(MoneyUpdate).start();
		super.onPause();
	}

	@Override
	protected void onStop() {
		new Thread(MoneyUpdate).start();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mApp.exitDriver(true);
		super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			// Unregistering is wrapped so a receiver that is not registered doesn't stop the
			// teardown.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		releaseWakelock(false);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the back key so it doesn't close the meter.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void wakupScreen() {
		PhoneUtil.wakeUpScreen(this);
		PhoneUtil.toggleScreenBrightness(this);
	}

	/**
	 * @param recoverBrightness
	 *            是否恢复上次亮度
	 */
	protected void releaseWakelock(boolean recoverBrightness) {
		PhoneUtil.releaseWakeLock(this);
		PhoneUtil.resetScreenBrightness(this, recoverBrightness);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean handled = false;
		// A vertical drag over 20 px, moving more than 5 px per step, changes brightness: up
		// passes true and down passes false.
		if (e1.getY() - e2.getY() > 20 && Math.abs(distanceY) > 5) {
			// 向上滑动
			PhoneUtil.toggleScreenBrightness(this, true);
			handled = true;
		} else if (e2.getY() - e1.getY() > 20 && Math.abs(distanceY) > 5) {
			// 向下滑动
			PhoneUtil.toggleScreenBrightness(this, false);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
