/*
 * Application object that owns the process-wide speech engine and the meter's location client, and
 * starts or stops the coordinate-upload service. Location results go from the Baidu client through
 * Utils.formatToLocation into a local broadcast. The service is driven only through intents, and
 * exitAll calls both stop paths.
 */
package com.raltalia.gpsdistance;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltalia.gpsdistance.utils.Utils;
import com.xj.service.ServiceLocationRrdj;

import java.util.Locale;

/**
 * 应用：管理计价器的定位、司机坐标上传服务和语音播报
 */
public class GPSDistanceApp extends Application {
	/**
	 * Created once in onCreate. Speaking before onInit reports success may not work, and the
	 * language is set only on success.
	 */
	public static TextToSpeech mTts;

	private LocationClient mLocClient;// 计价器定位

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					mTts.setLanguage(Locale.CHINA);
				}
			}
		});
	}

	/**
	 * 开始计价器定位：每个定位结果转成Location，以本地广播ACTION_ON_GET_LOCATION发给计价器
	 */
	public void startLocService(boolean start) {
		// Built lazily once, so the options and the listener are registered a single time however
		// often tracking restarts.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Requests a fix about every 1000 ms.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					Location loc = Utils.formatToLocation(location);
					// Receivers must use this exact action and the "params_location" extra key.
					Intent intent = new Intent("ACTION_ON_GET_LOCATION");
					intent.putExtra("params_location", loc);
					LocalBroadcastManager.getInstance(GPSDistanceApp.this).sendBroadcast(intent);
				}
			});
		}
		mLocClient.start();
	}

	/** 停止计价器定位 */
	public void exitDriver(boolean exit) {
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	/** 上线：启动上传司机坐标的服务 */
	public void startUpLatLngService(boolean start) {
		startService(new Intent(this, ServiceLocationRrdj.class));
	}

	/** 下线：停止上传司机坐标的服务 */
	public void exitUplat(boolean exit) {
		Intent intent = new Intent(this, ServiceLocationRrdj.class);
		// Stopping is signalled by delivering this action with the boolean extra "exit" to the
		// service, not by stopService.
		intent.setAction(ServiceLocationRrdj.ACTION_location);
		intent.putExtra("exit", true);
		startService(intent);
	}

	/** 退出程序前停止全部定位 */
	public void exitAll(boolean exit) {
		exitDriver(exit);
		exitUplat(exit);
	}
}
