/*
 * Holds shared app settings and small Android helpers: a server base address, screen size fields,
 * tint colour parts, and methods for system bar tinting, toasts, waking the screen, network checks
 * and pixel-dip conversion. The four setbar variants differ only in colour. Each one replaces the
 * shared mTintManager with a new one for the activity it is given.
 */
package com.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class Constant {
	public static String rrdjIP = "http://www.driver-service.example/";
	/**
	 * Public and non-final like the other settings here, so any code can reassign it at run time.
	 */
	public static int IO_BUFFER_SIZE = 40;
    public static int displayWidth;
	public static int displayHeight;
	/**
	 * Declared in R, B, G order but passed to Color.rgb as red, green, blue, so setbar tints with
	 * rgb(46, 167, 224) and setbarhg with rgb(223, 52, 53).
	 */
	public static final int R=46;
	public static final int B=224;
	public static final int G=167;
	public static final int R1=223;
	public static final int B1=53;
	public static final int G1=52;
	/**
	 * Holds only the manager from the latest setbar call; each call overwrites it.
	 */
	public static SystemBarTintManager mTintManager;
	/**
	 * context must be an Activity, because it is cast to one. Below KitKat nothing happens. Both
	 * system bars are made translucent, but only the status bar is tinted.
	 */
	@SuppressLint("InlinedApi")
	public static void setbar(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			mTintManager = new SystemBarTintManager((Activity) context);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(false);
			int color = Color.rgb(R, G, B);
			mTintManager.setTintColor(color);
		}
	}
	@SuppressLint("InlinedApi")
	public static void setbarhg(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			mTintManager = new SystemBarTintManager((Activity) context);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(false);
			int color = Color.rgb(R1, G1, B1);
			mTintManager.setTintColor(color);
		}
	}
	
	@SuppressLint("InlinedApi")
	public static void setbar_jijia(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			mTintManager = new SystemBarTintManager((Activity) context);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(false);
			int color = Color.rgb(40, 39, 45);
			mTintManager.setTintColor(color);
		}
	}
	@SuppressLint("InlinedApi")
	public static void setbar_baodan(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			mTintManager = new SystemBarTintManager((Activity) context);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(false);
			int color = Color.rgb(89, 87, 87);
			mTintManager.setTintColor(color);
		}
	}
	public static final void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Disables the keyguard, then acquires a wake lock with ACQUIRE_CAUSES_WAKEUP so that
	 * acquiring it turns the screen on. The lock is released straight away, so it is not held
	 * afterwards.
	 */
	public static void wakeUpAndUnlock(Context mContext) {
		KeyguardManager km = (KeyguardManager) mContext
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardLock kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		PowerManager pm = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		wl.acquire();
		wl.release();
	}
	/**
	 * True as soon as any listed network reports CONNECTED. A null activity, a missing
	 * ConnectivityManager, or an empty or null list gives false.
	 */
	public static boolean isNetworkAvailable(Activity mcontext) {
		if (mcontext == null)
			return false;
		ConnectivityManager connectivity = (ConnectivityManager) mcontext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null && info.length > 0) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}

		return false;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest whole number: 100 px at
	 * density 1.5 gives 66.67 + 0.5 = 67.17, which truncates to 67.
	 */
	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources()
				.getDisplayMetrics().density + 0.5F);
	}
     /**
      * Same rounding in the other direction: 11 dip at density 1.5 gives 16.5 + 0.5 = 17.
      */
     public static int dip2px(Context context,float dip) {
		return (int) (dip * context.getResources()
				.getDisplayMetrics().density + 0.5F);
	}
}
