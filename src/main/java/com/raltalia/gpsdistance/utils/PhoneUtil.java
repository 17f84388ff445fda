/*
 * Window flag and brightness helpers for an Activity. The brightness methods share one static
 * saved value, so toggleScreenBrightness(Activity) must run before resetScreenBrightness with
 * true, or the reset only restores system brightness.
 */
package com.raltalia.gpsdistance.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 计价器界面的屏幕常亮和亮度控制
 */
public class PhoneUtil {
	private static float sLastBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

	/** 点亮屏幕并保持常亮 */
	public static void wakeUpScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/** 取消常亮，没有常亮时也可调用 */
	public static void releaseWakeLock(Activity activity) {
		// Clears only keep-screen-on; the turn-screen-on flag from wakeUpScreen remains.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** 调到最亮，记住原来的亮度 */
	public static void toggleScreenBrightness(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// A second call before a reset overwrites the saved value with 1f.
		sLastBrightness = params.screenBrightness;
		setBrightness(activity, 1f);
	}

	/** 上滑调亮，下滑调暗 */
	public static void toggleScreenBrightness(Activity activity, boolean up) {
		float now = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window follows the system, so steps start from 0.5. Up then
		// gives 0.6; 0.15 down clamps to 0.1, and 0.95 up clamps to 1.
		if (now < 0) {
			now = 0.5f;
		}
		setBrightness(activity, Math.max(0.1f, Math.min(1f, now + (up ? 0.1f : -0.1f))));
	}

	/** recoverBrightness：是否恢复上次亮度，否则交给系统 */
	public static void resetScreenBrightness(Activity activity, boolean recoverBrightness) {
		setBrightness(activity, recoverBrightness ? sLastBrightness : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	}

	private static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		// Changing the fetched params alone has no effect on screen; setAttributes applies them.
		activity.getWindow().setAttributes(params);
	}
}
