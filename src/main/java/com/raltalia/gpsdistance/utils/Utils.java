/*
 * Static helpers for an Android app: a storage check, view snapshots, the app version, stream
 * reading, keyboard hiding, rounding, and distance work on location fixes. Distance checks go
 * through getDistance, which validates both fixes with isValidLocation and then calls
 * getLongDistance. isSameLocation, isLocationChanged and isTooFar compare those distances with
 * DEF_MIN_DIST or with a speed limit from AppInfo. formatToLocation turns a BDLocation into an
 * android.location.Location, with its time parsed by TimeUtil and its provider chosen from the fix
 * type. The only shared state is the static constants.
 */
package com.raltalia.gpsdistance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.BDLocation;
import com.raltalia.gpsdistance.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;

public class Utils {

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
     * reports a different state and gives false.
     */
    public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {  
        	return true;
        }
        
        return false;
    }
    
    public static Bitmap getBitmapFromView(View aView) {
    	// Dropping the old cache first makes getDrawingCache render the view again instead of
    	// handing back an earlier bitmap.
    	aView.destroyDrawingCache();
    	// UNSPECIFIED specs let the view take the size it wants, and the layout at 0,0 applies
    	// that size, so a view that was never attached to a window can still be drawn.
    	aView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
    		aView.layout(0, 0, aView.getMeasuredWidth(), aView.getMeasuredHeight());  
    	aView.setDrawingCacheEnabled(true); 
    	return aView.getDrawingCache(true);
    }
    
	/**
	 * Prints the stack trace only when AppInfo.sDebug is set; otherwise the exception is dropped
	 * without output.
	 */
	public static void printExceptionStackTrace(Throwable e) {
		if (AppInfo.sDebug) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Returns the versionName from this app's own package info, or null if the package lookup
	 * fails.
	 */
	public static String getAppVersion(Context context) {
		String version = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Utils.printExceptionStackTrace(e);
		}
		return version;
	}
	
	/**
	 * Reads the stream to its end. wReadLen is only the chunk size for each read, not a limit: a
	 * positive value sets the buffer size, zero or less falls back to 1024-byte chunks, and a null
	 * stream returns null. The stream is not closed here.
	 */
	public static byte[] readByteStream(InputStream oInputStream, int wReadLen) throws Exception {
		int wMid = 0;
		ByteArrayOutputStream oBos = null;
		byte[] bzBuf = null;
		if (null != oInputStream && wReadLen > 0) {
			oBos = new ByteArrayOutputStream();
			bzBuf = new byte[wReadLen];
			// read returns -1 only at end of stream, and each shorter count is written as it is,
			// so partial reads are kept.
			while ((wMid = oInputStream.read(bzBuf, 0, wReadLen)) != -1) {
				oBos.write(bzBuf, 0, wMid);
			}
			oBos.flush();
			return oBos.toByteArray();
		}
		else if (null != oInputStream) {
			oBos = new ByteArrayOutputStream();
			bzBuf = new byte[1024];
			while ((wMid = oInputStream.read(bzBuf, 0, 1024)) != -1) {
				oBos.write(bzBuf, 0, wMid);
			}
			oBos.flush();
			return oBos.toByteArray();
		}
		return null;
	}
	
	/**
	 * Hides the soft keyboard for whichever view has focus; with no focused view, or a view
	 * without a window token, nothing happens.
	 */
	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = context.getCurrentFocus();
		if (view != null){
			IBinder windowToken = view.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		}
	}
	
	/**
	 * Rounds half up to precision decimal places, and a negative precision counts as 0. new
	 * BigDecimal(double) keeps the exact binary value, so round(2.675, 2) gives 2.67: the stored
	 * double lies just below 2.675.
	 */
	public static double round(double value, int precision) {
		if (precision < 0) {
			precision = 0;
		}

		BigDecimal b1 = new BigDecimal(value);

		double new_value = b1.setScale(precision, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		return new_value;
	}
	
	/**
	 * DEF_PI180 turns degrees into radians, and both distance formulas share these constants.
	 */
	static double DEF_PI = 3.14159265359;
	static double DEF_2PI = 6.28318530712;
	static double DEF_PI180 = 0.01745329252;
	/**
	 * Both distance methods multiply by DEF_R, so distances come back in its unit.
	 */
	static double DEF_R =6370693.5;
	/**
	 * isSameLocation and isLocationChanged both use this threshold, in the same unit as the
	 * distances. It is public and non-final.
	 */
	public static int DEF_MIN_DIST = 5;
	/**
	 * getDistance returns this for null or invalid fixes. Being negative, it is below
	 * DEF_MIN_DIST, so isSameLocation reports such pairs as the same place.
	 */
	public static final double INVALID_NUMBER = -999;
	
	/**
	 * Flat approximation: the east-west gap is the longitude difference scaled by the cosine of
	 * the first latitude, the north-south gap is the latitude difference, and the result is their
	 * hypotenuse times DEF_R.
	 */
	public static double getShortDistance(double lon1, double lat1, double lon2, double lat2)   
	{   
	    double ew1, ns1, ew2, ns2;   
	    double dx, dy, dew;   
	    double distance;   
	    ew1 = lon1 * DEF_PI180;   
	    ns1 = lat1 * DEF_PI180;   
	    ew2 = lon2 * DEF_PI180;   
	    ns2 = lat2 * DEF_PI180;   
	    // Wraps the longitude difference across ±180°, so 179° and -179° give a 2° gap rather than
	    // 358°.
	    dew = ew1 - ew2;   
	    if (dew > DEF_PI)   
	        dew = DEF_2PI - dew;   
	    else if (dew < -DEF_PI)   
	        dew = DEF_2PI + dew;   
	    dx = DEF_R * Math.cos(ns1) * dew;
	    dy = DEF_R * (ns1 - ns2);
	    distance = Math.sqrt(dx * dx + dy * dy);   
	    return distance;   
	}   
	
	/**
	 * Spherical law of cosines: the sines and cosines of both latitudes and of the longitude
	 * difference give the cosine of the central angle, and acos times DEF_R gives the distance.
	 */
	public static double getLongDistance(double lon1, double lat1, double lon2, double lat2)   
	{   
	    double ew1, ns1, ew2, ns2;   
	    double distance;   
	    ew1 = lon1 * DEF_PI180;   
	    ns1 = lat1 * DEF_PI180;   
	    ew2 = lon2 * DEF_PI180;   
	    ns2 = lat2 * DEF_PI180;   
	    distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2)   
	            * Math.cos(ew1 - ew2);   
	    // Rounding can push the cosine just past ±1 for identical or opposite points, where acos
	    // would return NaN; clamping gives 0 or π instead.
	    if (distance > 1.0)   
	        distance = 1.0;   
	    else if (distance < -1.0)   
	        distance = -1.0;   
	    distance = DEF_R * Math.acos(distance);   
	    return distance; 
	}
	
	public static double getDistance(Location last, Location loc) {
		
		if (last == null || loc == null) {
			return INVALID_NUMBER;
		}
		
		if (!isValidLocation(last) || !isValidLocation(loc)) {
			return INVALID_NUMBER; 
		}
		
		double distance = Utils.getLongDistance(last.getLongitude(), last.getLatitude(), 
				loc.getLongitude(), loc.getLatitude());
		
		return distance;
	}
	
	/**
	 * True when the distance is below DEF_MIN_DIST, which includes any pair where getDistance
	 * returned -999.
	 */
	public static boolean isSameLocation(Location last, Location loc) {
		double distance = Utils.getDistance(last, loc);
		
		if (distance < DEF_MIN_DIST) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reports a change when the new fix is null, when either stored coordinate is exactly 0, or
	 * when the distance exceeds DEF_MIN_DIST. A distance equal to the threshold counts as
	 * unchanged.
	 */
	public static boolean isLocationChanged(BDLocation loc, double last_lat, double last_long) {
		if (loc == null || (last_lat == 0 || last_long ==0)) {
			return true;
		}
		
		double distance = Utils.getLongDistance(loc.getLongitude(), loc.getLatitude(), 
				last_long, last_lat);
		
		if (distance > DEF_MIN_DIST) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts latitudes within ±90 and longitudes within ±180, but rejects any coordinate of
	 * exactly 0. A new Location with default coordinates therefore fails.
	 */
	public static boolean isValidLocation(Location location) {
		if (location == null) {
			return false;
		}
		
		if ((Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLatitude()) > 0) 
				&& (Math.abs(location.getLongitude()) <= 180 && Math.abs(location.getLongitude()) > 0)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Null fixes or a zero interval count as too far. Otherwise speed is distance per second times
	 * 3.6: a distance of 100 over 10 000 ms gives 10 per second, then 36. It returns true only
	 * when the speed is strictly above AppInfo.getMaxSpeed().
	 */
	public static boolean isTooFar(Location last, Location loc, long interval_ms) {
		if (last == null || loc == null || interval_ms == 0) {
			return true;
		}
		
		float second = (float)interval_ms / 1000;
		// An invalid fix makes this -999, which gives a negative speed that never exceeds the
		// limit.
		double distance = getDistance(last, loc);
		
		double speed_km = (distance / second) * 3.6;
		
		if (speed_km > AppInfo.getMaxSpeed()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Loads the font from the app's assets on every call; no Typeface is kept.
	 */
	public static Typeface getFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Impact.ttf");
	}
	
	/**
	 * Maps a BDLocation field by field: its direction becomes the bearing and its radius the
	 * accuracy. The time string is parsed with the pattern shown.
	 */
	public static Location formatToLocation(BDLocation bd_loc) {
		Location loc = new Location(getBDLocationProvider(bd_loc));
		loc.setTime(TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", bd_loc.getTime()));
		loc.setBearing(bd_loc.getDerect());
		loc.setSpeed(bd_loc.getSpeed());
		loc.setAccuracy(bd_loc.getRadius());
		loc.setLongitude(bd_loc.getLongitude());
		loc.setLatitude(bd_loc.getLatitude());
		loc.setAltitude(bd_loc.getAltitude());
		
		return loc;
	}
	
	public static long getTime(BDLocation bd_loc) {
		return TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", bd_loc.getTime());
	}
	
	/**
	 * Only a fix whose type equals TypeGpsLocation maps to GPS_PROVIDER; every other type gets
	 * NETWORK_PROVIDER.
	 */
	private static String getBDLocationProvider(BDLocation bd_loc) {
		String bd_provider = android.location.LocationManager.NETWORK_PROVIDER;
		
		if (bd_loc.getLocType() == BDLocation.TypeGpsLocation) {
			bd_provider = android.location.LocationManager.GPS_PROVIDER;
		}
		
		return bd_provider;
	}

}
