/*
 * Stand-in for the iFlytek push client's PushReceiver (the client of a push server, not served): a
 * BroadcastReceiver that turns the client's broadcasts (a bind with the device id, an unbind, a
 * pushed message with its bytes, a tapped notification) into the calls that the app overrides.
 */
package com.iflytek.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
	public static final String ACTION_BIND = "com.iflytek.pushclient.action.BIND";
	public static final String ACTION_UNBIND = "com.iflytek.pushclient.action.UNBIND";
	public static final String ACTION_MESSAGE = "com.iflytek.pushclient.action.MESSAGE";
	public static final String ACTION_CLICK = "com.iflytek.pushclient.action.CLICK";
	public static final String EXTRA_DID = "did";
	public static final String EXTRA_APP_ID = "appId";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_EXTRA_CONTENT = "extraContent";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_BIND.equals(action)) {
			onBind(context, intent.getStringExtra(EXTRA_DID), intent.getStringExtra(EXTRA_APP_ID),
					intent.getIntExtra(EXTRA_ERROR_CODE, 0));
		} else if (ACTION_UNBIND.equals(action)) {
			onUnBind(context, intent.getStringExtra(EXTRA_DID), intent.getStringExtra(EXTRA_APP_ID),
					intent.getIntExtra(EXTRA_ERROR_CODE, 0));
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MSG_ID), intent.getByteArrayExtra(EXTRA_CONTENT));
		} else if (ACTION_CLICK.equals(action)) {
			onClickNotification(context, intent.getStringExtra(EXTRA_MSG_ID), intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_EXTRA_CONTENT));
		}
	}

	protected abstract void onBind(Context context, String did, String appId, int errorCode);

	protected abstract void onUnBind(Context context, String did, String appId, int errorCode);

	protected abstract void onMessage(Context context, String msgId, byte[] content);

	protected abstract void onClickNotification(Context context, String messageId, String title, String content,
			String extraContent);
}
