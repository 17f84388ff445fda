/*
 * Presents an incoming order offer and lets the user claim it before a countdown runs out.
 * onCreate starts several things: a looping ringtone, a looping vibration, Baidu location updates,
 * a 1 s countdown and a 500 ms refresh-and-blink task, with both tasks run through the shared
 * handlerTime field on the main thread. Each location fix turns the order's stored lat/lng into a
 * distance string, which the blink task copies to the screen. A tap, accepted at most once per 2
 * s, sends the claim request on a new thread. msgHandler then acts on the reply on the main
 * thread: order state "2" and OrderingPageActivity on success, state "0" on failure or timeout,
 * then finish.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.SystemUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 订单界面
 *
 */
@SuppressLint("HandlerLeak")
public class OrderingPageActivity_qdms extends Activity
{
	ActionBarTool actionbarTool;
	LinearLayout hoursoflinear;
	private TextView julitext,weizhitext;
	private ImageView qdbutton;
	SharedPreferences user_num,order_ing;
	SharedPreferences.Editor editor,order_editor;
	private String myusernum,lng,lat,address,tradenum,distanceText;
	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;
	//定位
	private LocationClient mLocationClient = null;
	float predegree = 0;
	float secondpredegree = 0;
	float hourpredegree = 0;
	int cishu = 1;
	boolean okclear = false;
	/**
	 * Latest fix written by the location listener; both stay 0.0 until the first fix arrives.
	 */
	private double lat1 = 0.0, lng1 = 0.0;
	private MyLocationListenner myListener = new MyLocationListenner();
	private TextView maintitle;
	private HashMap<Integer, Integer> spMap;
	private SoundPool sp;
	@SuppressLint({ "HandlerLeak", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderingpage_qdms);

		Constant.setbar(this);
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// Maps keys 1 and 2, which the timeout and reply code pass to sp.play, to the ids
		// SoundPool.load returns.
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.rr_qdcg, 1)); // 已接单
		spMap.put(2, sp.load(this, R.raw.rr_ddbqz, 1));// 订单被抢走
		julitext = (TextView) findViewById(R.id.julitext);
		weizhitext = (TextView) findViewById(R.id.weizhitext);
		qdbutton = (ImageView) findViewById(R.id.qdbutton);
		//定位
		initBD();
		//开始播放铃声
		startAlarm();
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		// The pattern is off 500 ms, on 2000, off 500, on 2000, off 500. Repeat index 0 loops it
		// until vibrator.cancel().
		vibrator.vibrate(new long[]{500,2000,500,2000,500}, 0);
		// Both handlers run on the main thread. countdownRunnable reschedules itself through the
		// handlerTime field, so after its first run it lives on the handler created below, which is
		// the one the removeCallbacks calls target.
		handlerTime = new Handler();
		handlerTime.post(countdownRunnable);


		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");

		// The order's fields are read once as strings; lat and lng are parsed again on every
		// location fix.
		lat = CheckMeassageUtills.order_str(OrderingPageActivity_qdms.this,"lat");
		lng = CheckMeassageUtills.order_str(OrderingPageActivity_qdms.this,"lng");
		tradenum = CheckMeassageUtills.order_str(OrderingPageActivity_qdms.this,"tradenum");
		address = CheckMeassageUtills.order_str(OrderingPageActivity_qdms.this,"address");
		qdbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap less than 2 s after the last accepted one is dropped, so one press does
				// not send two claim requests.
				if(!isFastClick())
				{
					new Thread(networkTaskjd).start();
				}
			}
		});
		handlerTime = new Handler();
		handlerTime.post(blinkRunnable);
	}

	/**
	 * Static, so every instance of this class shares it; it starts at 0, so the first tap always
	 * passes.
	 */
	private static long lastClickTime;
	/**
	 * Returns true when less than 2000 ms have passed since the last accepted tap, and only a
	 * false result moves lastClickTime. For example, taps at 10000, 11500 and 12100 ms give false,
	 * true, false: 11500 is 1500 ms after 10000, and 12100 is 2100 ms after it.
	 */
	public static synchronized boolean isFastClick(){
		long time = System.currentTimeMillis();
		if(time-lastClickTime<2*1000){
			return true;
		}else {
			lastClickTime=time;
			return false;
		}
	}
	// 定位
	private void initBD()
	{
		// Kept in mLocClient so onResume can start it again and onDestroy can stop it; each fix
		// goes to myListener.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// 设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(1000);
		// 禁用缓存定位
		option.disableCache(true);
		// 设置需要地址描述
		option.setIsNeedLocationDescribe(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	//开启响铃
	private void startAlarm()
	{
		// Plays the device's default ringtone on repeat until a timeout, a reply or onDestroy
		// stops it.
		mMediaPlayer = MediaPlayer.create(this,
				SystemUtils.getSystemDefaultRingtoneUri(this));
		mMediaPlayer.setLooping(true);
		// Both exceptions are only printed, so start() is still called if prepare() fails.
		try
		{
			mMediaPlayer.prepare();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mMediaPlayer.start();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		// Leaving the offer ends the ring, the vibration, the blink and the location updates. The
		// 40 s countdown runs on, so a lapsed offer still gives state "0".
		handlerTime.removeCallbacks(blinkRunnable);
		// mMediaPlayer is already null if a timeout or a reply released it first; the check skips
		// the stop and release in that case.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		vibrator.cancel();
		mLocClient.stop();
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			//设置为竖屏模式
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Starts location again on every resume; mLocClient is set in onCreate, which runs before
		// the first onResume.
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			lat1 = location.getLatitude();
			lng1 = location.getLongitude();
			LatLng mylatlng = new LatLng(lat1,lng1);
			// lat and lng are parsed on every fix, so they must hold decimal text;
			// Double.parseDouble throws on null or non-numeric input.
			LatLng orderlatlng = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lng));
			// Metres, truncated by the int cast, so 1234.9 m shows as "约1234米". distanceText stays
			// null until the first fix.
			int distance = (int) DistanceUtil.getDistance(orderlatlng,
					mylatlng);
			distanceText = "约" + distance + "米";

		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	private LocationClient mLocClient;


	/**
	 * TM holds the remaining countdown ticks; the parity of blinkCount picks the button image.
	 */
	int TM = 40;
	int blinkCount = 0;
	private Handler handlerTime = null;
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// The next run is queued before the expiry check, so the expiry branch has to remove
			// that pending run with removeCallbacks(countdownRunnable).
			handlerTime.postDelayed(this, 1000);
			// Runs with TM = 40, 39, ..., 1 change nothing visible; the run that sees TM = 0 is
			// the timeout, about 40 s after onCreate.
			if(TM <=0){
				if (mMediaPlayer !=null){
					mMediaPlayer.stop();//不再播放
					mMediaPlayer.reset();//重置
					mMediaPlayer.release();//释放掉
					mMediaPlayer = null;
				}
				vibrator.cancel();//不再震动
				// Key 2 is the lost-order sound, the same one a failed claim plays.
				sp.play(spMap.get(2), 1, 1, 0, 0, 1);
				// Writes order state "0", the same value the failure reply writes.
				CheckMeassageUtills.updateOrderState(OrderingPageActivity_qdms.this, "0", tradenum);
				handlerTime.removeCallbacks(countdownRunnable);
				handlerTime.removeCallbacks(blinkRunnable);
				finish();
			}
			TM--;
		}
	};
	private Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			handlerTime.postDelayed(this, 500);// 设置好下一个运行的时间
			// distanceText is null before the first fix, so the view stays empty until then;
			// address is set only in onCreate, so it is rewritten unchanged each time.
			julitext.setText(distanceText);
			weizhitext.setText(address);
			// 按钮闪烁
			blinkCount++;
			// Odd counts show qdd2 and even counts show qdd. The first run, at count 1, shows
			// qdd2, and the image then flips every 500 ms.
			if (blinkCount % 2 == 0) {
				qdbutton.setBackgroundResource(R.drawable.qdd);
			} else {
				qdbutton.setBackgroundResource(R.drawable.qdd2);
			}
		}
	};

	// ----------------------------接单接口
	Runnable networkTaskjd = new Runnable() {
		public void run() {
			// This runs on its own thread, so it only fills a Message for msgHandler; all screen,
			// sound and state work happens in handleMessage on the main thread.
			Message msg = msgHandler.obtainMessage();
			// tradenum goes in as it is, while jobnum is URL-encoded twice: a user number "a b"
			// becomes "a+b" and then "a%2Bb".
			String url_flow = Constant.rrdjIP + "holdTrade.htm?" + "tradenum="
					+ tradenum + "&jobnum="
					+ URLEncoder.encode(URLEncoder.encode(myusernum));
			try {
				String strjson = HttpUtils.httpJson(url_flow, "");
				// The trimmed reply is matched exactly: "020701" means claimed, and "020702" or
				// empty means failed. Any other text sends no message, which leaves the countdown
				// to end the offer.
				strjson = strjson.trim();
				if ("020701".equals(strjson)) {// 订单抢单成功
					msg.arg1 = R.string.jdcg;
					msgHandler.sendMessage(msg);
				}
				if ("020702".equals(strjson)) {// 订单抢单失败
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
				if ("".equals(strjson)) {// 无返回结果
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including one from trim() on a null reply, is only printed, so no
				// message is sent.
				e.printStackTrace();
			}
		}
	};

	Message msg;
	/**
	 * Built while the Activity is constructed on the main thread, so handleMessage runs there;
	 * arg1 carries a string resource id used only as a result code.
	 */
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				// 抢单成功
				case R.string.jdcg:
					// Both tasks are removed first, so the countdown cannot later write state "0"
					// over the successful claim.
					handlerTime.removeCallbacks(countdownRunnable);
					handlerTime.removeCallbacks(blinkRunnable);
					if (mMediaPlayer !=null){
						mMediaPlayer.stop();//不再播放
						mMediaPlayer.reset();//重置
						mMediaPlayer.release();//释放掉
						mMediaPlayer = null;
					}
					vibrator.cancel();//不再震动
					sp.play(spMap.get(1), 1, 1, 0, 0, 1);

					// State "2" marks the order as taken before OrderingPageActivity opens.
					CheckMeassageUtills.updateOrderState(
							OrderingPageActivity_qdms.this, "2",
							tradenum);
					startActivity(new Intent(OrderingPageActivity_qdms.this,
							OrderingPageActivity.class));
					finish();
					break;
				// 抢单失败
				case R.string.jdsb:
					if (mMediaPlayer !=null){
						mMediaPlayer.stop();//不再播放
						mMediaPlayer.reset();//重置
						mMediaPlayer.release();//释放掉
						mMediaPlayer = null;
					}
					vibrator.cancel();//不再震动
					sp.play(spMap.get(2), 1, 1, 0, 0, 1);
					CheckMeassageUtills.updateOrderState(
							OrderingPageActivity_qdms.this, "0",
							tradenum);
					// Removing the countdown keeps it from writing state "0" again and calling
					// finish() a second time.
					handlerTime.removeCallbacks(blinkRunnable);
					handlerTime.removeCallbacks(countdownRunnable);
					finish();
					break;
			}
		}
	};
}
