/*
 * Drives the fare meter screen, DistCalculator, with GPS fixes and checks the fare, distance,
 * speed warning and settlement screen against a local backend, with driver 10001 logged in.
 * meterAt sets the local hour, stores a single accepted order and a 3700-second wait, then opens
 * the meter. fix advances a private clock and the main looper by the same number of seconds before
 * delivering each fix. The time zone is restored and the backend stopped after each test.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.raltalia.gpsdistance.GPSDistanceApp;
import com.raltalia.gpsdistance.activities.DistCalculator;
import com.xj.sqlite.User_SqlHelper;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class MeterTest {
	private final TimeZone saved = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	private RrdjServer server;
	/**
	 * A fixed start time in milliseconds; each fix adds its interval, so fix timestamps differ by
	 * exactly the seconds given.
	 */
	private long time = 1_700_000_000_000L;

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		// Zeroed so that clicks in this test are not compared against a click time left over from
		// an earlier test.
		ReflectionHelpers.setStaticField(DistCalculator.class, "lastClickTime", 0L);
	}

	@After
	public void stop() {
		TimeZone.setDefault(saved);
		server.stop();
	}

	/** An accepted order whose driver waited 61 minutes before driving off, at the given local hour. */
	private DistCalculator meterAt(int hour) {
		AppHost.localHourNow(hour);
		User_SqlHelper orders = new User_SqlHelper(app);
		// Clears the table first, so the order added next is the only one present.
		orders.deleteAllData();
		orders.add_user("201612161200001", "0", "13900000000", "30.0", "104.0", "春熙路", "2", "1", "0", "rrdj", "rrdj", "rrdj");
		// 3700 seconds is 61 minutes 40 seconds, which the fare assertions count as 61 minutes
		// waited.
		app.getSharedPreferences("order_ing", 0).edit().clear().putString("Waitime", "3700").commit();
		ActivityController<DistCalculator> meter = Robolectric.buildActivity(DistCalculator.class).setup();
		return meter.get();
	}

	private void fix(double lat, double lng, long seconds, float metresPerSecond) {
		time += seconds * 1000;
		// The looper idles for at least one second, so work posted for a zero-second step still
		// runs, while the fix timestamp does not advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Math.max(seconds, 1)));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(5);
		fix.setSpeed(metresPerSecond);
		fix.setTime(time);
		AppHost.deliverFix(fix);
	}

	private String fare(DistCalculator meter) {
		return ((TextView) meter.findViewById(R.id.txt_order_price)).getText().toString();
	}

	private void drive(DistCalculator meter) {
		fix(30.000, 104.0, 0, 20);
		// 0.108 degrees of latitude is about 12 km.
		fix(30.108, 104.0, 600, 20); // 12 km in 10 minutes
		fix(31.108, 104.0, 60, 20); // 111 km in a minute: a jump, ignored
		fix(31.108, 105.0, 0, 20); // no time passed: ignored
	}

	@Test
	public void fareFollowsTheRuleByDayAndByNight() {
		DistCalculator day = meterAt(12);
		assertEquals("79", fare(day)); // 39 base + 40 for 61 minutes waited
		drive(day);
		assertEquals("12.0", ((TextView) day.findViewById(R.id.txt_order_dist)).getText().toString());
		assertEquals("99", fare(day)); // + 20 for the started band after 10 km
		fix(30.130, 104.0, 60, 30); // 108 km/h: counted, and the driver is warned
		assertEquals("您的行驶速度已超过80迈，请减速安全行驶！", shadowOf(GPSDistanceApp.mTts).getLastSpokenText().trim());

		// By night the opening fare is 99, which is 20 above the day's 79, and the same drive
		// again adds 20.
		DistCalculator night = meterAt(23);
		assertEquals("99", fare(night));
		drive(night);
		assertEquals("119", fare(night));
	}

	@Test
	public void orderWithNoStoredWaitOpensAtTheBasePrice() {
		meterAt(12);
		// The order row stays, but the stored wait is gone, so a freshly built meter shows only
		// the 39 base.
		app.getSharedPreferences("order_ing", 0).edit().clear().commit();
		assertEquals("39", fare(Robolectric.buildActivity(DistCalculator.class).setup().get()));
	}

	@Test
	public void endOfDriveStoresWhatTheSettlementShows() {
		DistCalculator meter = meterAt(12);
		drive(meter);
		// Reset and then confirm ends the drive; the fare and distance it stores under money and
		// distance are what the settlement screen is expected to show.
		meter.findViewById(R.id.btn_reset).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("99", app.getSharedPreferences("order_ing", 0).getString("money", ""));
		assertEquals("12.0", app.getSharedPreferences("order_ing", 0).getString("distance", ""));
		Intent next = shadowOf(meter).getNextStartedActivity();
		DriverCarOverActivity over = Robolectric.buildActivity(DriverCarOverActivity.class, next).setup().get();
		assertEquals("99元", ((TextView) over.findViewById(R.id.ysmoney)).getText().toString());
		assertEquals("12.0公里", ((TextView) over.findViewById(R.id.distance)).getText().toString());
		// The expected time uses the same digits that begin the order number stored in meterAt.
		assertEquals("2016－12－16－12－00", ((TextView) over.findViewById(R.id.time)).getText().toString());
	}
}
