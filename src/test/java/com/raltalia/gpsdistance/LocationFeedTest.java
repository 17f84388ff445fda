package com.raltalia.gpsdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

@RunWith(RobolectricTestRunner.class)
public class LocationFeedTest {

	@Test
	public void meterFeedBroadcastsEachFixAsLocation() {
		GPSDistanceApp app = (GPSDistanceApp) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		final Location[] got = new Location[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = intent.getParcelableExtra("params_location");
			}
		}, new IntentFilter("ACTION_ON_GET_LOCATION"));
		app.startLocService(true);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		fix.setSpeed(10);
		fix.setAccuracy(5);
		fix.setTime(1_700_000_000_000L);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(got[0]);
		assertEquals(LocationManager.GPS_PROVIDER, got[0].getProvider());
		assertEquals(30.25, got[0].getLatitude(), 1e-9);
		assertEquals(36, got[0].getSpeed(), 1e-3);
		assertEquals(1_700_000_000_000L, got[0].getTime());

		app.exitDriver(true);
		got[0] = null;
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, got[0]);
	}
}
