/*
 * Service that tracks the device's location and reports it to the server every five seconds.
 * onCreate shows a notification that cannot be cleared and starts zbRunnable on the static handup
 * handler. onStart builds and starts the LocationClient, whose listener stores each fix in lat and
 * lng. zbRunnable posts itself again every 5000 ms. When the "startWork" setting is "yes" and a
 * fix exists, it runs networkTask on a new thread to send the coordinates. An ACTION_location
 * command with exit=true, and onDestroy, stop the client and remove the callbacks.
 */
package com.xj.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.MainTabActivity;
import com.xj.rrdj.R;

/**
 * 
 * 此程序描述的是司机开启服务，向服务器发送自己的实时所在坐标功能，方便于乘客了解自己的所在位置；
 * 
 * <p>
 * Description: The ServiceLocationRrdj
 * 
 */

public class ServiceLocationRrdj extends Service {

	public static final String ACTION_location = "com.xj.service.ServiceLocationRrdj";

	/**
	 * Static, so the service instance and the static mNotification share one manager.
	 * hideNotification fetches it again before cancelling.
	 */
	private static NotificationManager mManager;

	public static Notification mNotification;

	LocationClient mLocClient;

	private double lat = 0.0;

	private double lng = 0.0;

	int i = 0;

	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Static and set to null on teardown, so the null check in onStart tells whether the upload
	 * loop still needs starting.
	 */
	public static Handler handup = null;// 定时上传司机坐标的handler

	SharedPreferences user_num, order_ing;

	SharedPreferences.Editor editor, order_editor;

	private String myusernum;

	@Override
	public void onCreate() {
		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		order_ing = getSharedPreferences("order_ing", Context.MODE_PRIVATE);
		order_editor = order_ing.edit();
		// 发通知栏
		initNotifiManager();
		showNotification();
		handup = new Handler();
		// The loop starts before any fix arrives. lat stays 0.0 until then, and the check in
		// zbRunnable holds uploads back.
		handup.post(zbRunnable);
	}

	public void onStart() {
		if (handup == null) {
			handup = new Handler();
			handup.post(zbRunnable);
		}
		// The client is built only once. Later calls just start it again if it was stopped.
		if (mLocClient == null) {
			initClient();
		}
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	/**
	 * 配置定位SDK参数
	 */
	private void initClient() {
		// 定位初始化
		mLocClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 5000 ms scan interval matches the 5000 ms upload period in zbRunnable.
		option.setScanSpan(5000); // 设置定位间隔
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		// 设置是否打开gps进行定位
		String gpskg = CheckMeassageUtills.sql_str(getApplicationContext(), "gpskg");
		System.out.println("gpskg:" + gpskg);
		// A gpskg of "0" turns GPS on. Any other value, including an empty one, turns it off.
		if ("0".equals(gpskg)) {
			option.setOpenGps(true);
		} else {
			option.setOpenGps(false);
		}
		option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation
												// .getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(false); // 设置是否需要POI结果，可以在BDLocation
												// .getPoiList里得到
		option.setIgnoreKillProcess(true); // 定位SDK内部是一个service，并放到了独立进程。
											// 设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false); // 设置是否收集Crash信息，默认收集
		option.setEnableSimulateGps(true); // 设置是否需要过滤gps仿真结果，默认需要
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("serivce", "onStartCommand");
		// A command with no intent or no action just makes sure tracking and the loop are running.
		if (intent == null || intent.getAction() == null) {
			onStart();
		} else {
			String gotAction = intent.getAction();
			if (ACTION_location.equals(gotAction)) {
				// The service leaves foreground state and starts tracking again first. With
				// exit=true it then tears everything down at once.
				stop();
				onStart();
				if (intent.getBooleanExtra("exit", false)) {
					if (mLocClient.isStarted()) {
						mLocClient.stop();// 释放轮询
					}
					if (handup != null) {
						handup.removeCallbacks(zbRunnable);
						// Setting handup to null lets a later onStart create a new handler and
						// loop.
						handup = null;
					}
					Log.d("serivce", "ontop");
					stopSelf();
				}
			} else if (ACTION_location.equals(gotAction)) {
				start();
			}
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// start commands are still pending.
		return START_NOT_STICKY;
	}

	private void start() {
		stop();
		// The app_name string resource id is used as the foreground notification id.
		startForeground(R.string.app_name, mNotification);
	}

	private void stop() {
		stopForeground(true);
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (handup != null) {
			handup.removeCallbacks(zbRunnable);
			handup = null;
		}
		hideNotification();
	}

	public void initNotifiManager() {
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = "人人代驾";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// FLAG_NO_CLEAR keeps the user from swiping the notification away, so it stays until
		// cancel(0) in hideNotification.
		mNotification.flags = Notification.FLAG_NO_CLEAR;
	}

	public void showNotification() {
		mNotification.when = System.currentTimeMillis();
		Intent i = new Intent(this, MainTabActivity.class);
		// Tapping the notification opens MainTabActivity. FLAG_IMMUTABLE stops other apps from
		// changing the wrapped intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		mNotification.setLatestEventInfo(this, getResources().getString(R.string.app_name), "人人代驾正在运行!", pendingIntent);
		mManager.notify(0, mNotification);
	}

	/**
	 * 隐藏Notification
	 */
	private void hideNotification() {
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.cancel(0);
	}

	/**
	 * 监听函数，有新位置时记录经纬度
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the previous one. zbRunnable and networkTask read these fields
			// on their next run.
			lat = location.getLatitude();// 获取纬度信息
			lng = location.getLongitude();// 获取经度信息
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 定时控制
	private Runnable zbRunnable = new Runnable() {
		@SuppressLint("ResourceAsColor")
		public void run() {
			// Posting again first keeps the five-second cycle going whatever the checks below
			// decide.
			handup.postDelayed(this, 5000);
			try {
				String activityRecent = CheckMeassageUtills.sql_str(getApplicationContext(), "startWork");
				if ("yes".equals(activityRecent)) {// 判断服控制台是否开始工作状态
					// lat > 1 treats the starting 0.0 as "no fix yet".
					if (lat > 1) {// 获取到坐标后再向服务器上传
						new Thread(networkTask).start();
					}
				}
			} catch (SQLiteCantOpenDatabaseException ex) {
			}
		}
	};

	// 定时得到司机经纬度后，向服务器更新司机坐标
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			String url = Constant.rrdjIP + "pointServer.htm";
			try {
				// Example body: number 13800000000, lat 30.5 and lng 114.3 give
				// "010413800000000lat30.5lng114.3", with the doubles printed by Double.toString.
				HttpUtils.httpJson(url, "0104" + myusernum + "lat" + lat + "lng" + lng);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
