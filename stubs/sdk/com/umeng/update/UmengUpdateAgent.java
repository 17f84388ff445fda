/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (an update service, not served): it finds
 * no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
