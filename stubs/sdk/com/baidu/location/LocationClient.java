/*
 * Stand-in for the Baidu location SDK's LocationClient (the real SDK and its native engine are not
 * served). It hands on to Android's LocationManager: start() asks the GPS provider (GPS opened, or
 * the high-accuracy mode) or the network provider for fixes at the scan span, and gives each fix to
 * the registered listeners as a BDLocation, with its address from Android's Geocoder when the
 * option asks for one and the Geocoder knows the place. Where it gives no address, the place is
 * described from the fix itself, in the SDK's form (在30.65742,104.06584附近).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation fix = toBDLocation(location);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		boolean gps = option.openGps || option.locationMode == LocationClientOption.LocationMode.Hight_Accuracy;
		String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		try {
			manager().requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, androidListener,
					Looper.getMainLooper());
			started = true;
		} catch (SecurityException | IllegalArgumentException e) {
			Log.w("LocationClient", "no location: " + e.getMessage());
		}
	}

	public void stop() {
		manager().removeUpdates(androidListener);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private BDLocation toBDLocation(Location location) {
		BDLocation fix = new BDLocation();
		fix.latitude = location.getLatitude();
		fix.longitude = location.getLongitude();
		fix.radius = location.getAccuracy();
		fix.speed = location.getSpeed() * 3.6f; // km/h, as the SDK gives it
		fix.direction = location.getBearing();
		fix.altitude = location.getAltitude();
		fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
		fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		if ((option.needAddress || option.needDescribe) && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.latitude, fix.longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					fix.city = address.getLocality();
					fix.locationDescribe = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
							: address.getFeatureName();
				}
			} catch (Exception e) {
				Log.w("LocationClient", "no address: " + e.getMessage());
			}
		}
		if (option.needDescribe && fix.locationDescribe == null) {
			fix.locationDescribe = String.format(Locale.US, "在%.5f,%.5f附近", fix.latitude, fix.longitude);
		}
		return fix;
	}
}
