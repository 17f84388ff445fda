/*
 * Thin wrappers over telephony and ringtone services. The SMS is sent with no sent or delivery
 * callbacks. The call uses ACTION_CALL, which dials directly and needs the CALL_PHONE permission.
 */
package com.tools;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.SmsManager;

/**
 * 订单页用到的手机功能：发短信、打电话、系统默认铃声
 */
public class SystemUtils {
	public static void sendMessage(String phone, String text, Context context) {
		SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
	}

	public static void makePhoneCall(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a context that is not an Activity start the call screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Uri getSystemDefaultRingtoneUri(Context context) {
		return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
	}
}
