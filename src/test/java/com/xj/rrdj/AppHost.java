package com.xj.rrdj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.iflytek.pushclient.PushManager;
import com.iflytek.pushclient.PushReceiver;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rrdjserver.RrdjServer;

/** What the host does for the app in tests: the backend replacement, granted permissions, a running main looper. */
public class AppHost {
	public static final String PWDSTR_10001 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

	public static RrdjServer startBackend() throws Exception {
		RrdjServer server = new RrdjServer(Paths.get("stubs/backend/rrdjserver/seed.txt"));
		Constant.rrdjIP = "http://127.0.0.1:" + server.start(0) + "/";
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE);
		Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(3000, 0));
		return server;
	}

	/** The driver logged in on this device, as LonginActivity leaves it, with the push client bound. */
	public static void loggedIn(String jobnum, String password) {
		Application app = RuntimeEnvironment.getApplication();
		String reply = HttpUtils.httpGet(Constant.rrdjIP + "applogin.htm?username=" + jobnum + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)
				+ "&vcode=null");
		String pwdstr = RrdjDateUtil.setUserDate(app, reply.substring(4));
		app.getSharedPreferences("user_num", 0).edit().putString("mynum", jobnum).putString("password", password)
				.putString("pwdstr", pwdstr).commit();
		app.getSharedPreferences("order_ing", 0).edit().putString("mylat", "30.657420").putString("mylng", "104.065840")
				.putString("jopadderss", "春熙路").commit();
		PushManager.startWork(app, "app");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Another driver tops his info fee up by 100元 through the app's WeChat top-up, and it is paid. */
	public static void toppedUp(String jobnum) {
		String reply = URLDecoder.decode(HttpUtils.httpGet(Constant.rrdjIP + "driverPay.htm?jobnum=" + jobnum
				+ "&money=100"), StandardCharsets.UTF_8);
		HttpUtils.httpGet(Constant.rrdjIP + "payConfirm.htm?pay=" + reply.substring(reply.indexOf("pr=") + 3));
	}

	/** The push server delivers a message to the device. */
	public static void push(String message) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
		intent.putExtra(PushReceiver.EXTRA_MSG_ID, "m1");
		intent.putExtra(PushReceiver.EXTRA_CONTENT, message.getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the default time zone so that the local hour now is the given one. */
	public static void localHourNow(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = ((hour - utcHour) % 24 + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
	}

	/** The device's location provider reports a fix, stamped now. */
	public static void deliverFix(Location fix) {
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
