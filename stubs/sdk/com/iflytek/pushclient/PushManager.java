/*
 * Stand-in for the iFlytek push client's PushManager (the client of a push server, not served):
 * startWork binds the app with a device id that stays the same for the install, and tells the
 * app's PushReceiver so.
 */
package com.iflytek.pushclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	public static void startWork(Context context, String appId) {
		SharedPreferences prefs = context.getSharedPreferences("pushclient", Context.MODE_PRIVATE);
		String did = prefs.getString("did", null);
		if (did == null) {
			did = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("did", did).commit();
		}
		Intent bind = new Intent(PushReceiver.ACTION_BIND).setPackage(context.getPackageName());
		bind.putExtra(PushReceiver.EXTRA_DID, did);
		bind.putExtra(PushReceiver.EXTRA_APP_ID, appId);
		bind.putExtra(PushReceiver.EXTRA_ERROR_CODE, 0);
		context.sendBroadcast(bind);
	}
}
