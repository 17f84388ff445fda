/*
 * Fetches version info on a background thread and compares it with the app's vnum string. If the
 * server's version is newer, it switches to the main thread, sets MainTabActivity.update and
 * offers a dialog that opens the download URL.
 */
package com.xj.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.MainTabActivity;
import com.xj.rrdj.R;

import org.json.JSONObject;

/**
 * 检查新版本：服务器的版本比本机新时提示更新，打开下载地址
 */
public class UpdateManager {
	private final Context mContext;
	/**
	 * Bound to the main Looper, so the dialog is built on the UI thread whichever thread calls
	 * checkUpdate.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					// The reply must be JSON with "version" and "url". A failed request, a missing
					// key or a non-numeric version part ends in the catch, and no dialog appears.
					JSONObject json = new JSONObject(HttpUtils.httpGet(Constant.rrdjIP + "checkVersion.htm"));
					final String version = json.getString("version");
					final String url = json.getString("url");
					if (isNewer(version, mContext.getString(R.string.vnum))) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								MainTabActivity.update = true;
								showNoticeDialog(version, url);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 按点分隔的数字逐段比较 */
	static boolean isNewer(String server, String local) {
		String[] s = server.split("\\.");
		String[] l = local.split("\\.");
		// Missing parts count as 0. "1.10" beats "1.9" because 10 > 9, while "2.0" equals "2" and
		// gives false.
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int a = i < s.length ? Integer.parseInt(s[i].trim()) : 0;
			int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private void showNoticeDialog(String version, final String url) {
		new AlertDialog.Builder(mContext).setTitle(R.string.update).setMessage("发现新版本 " + version)
				.setPositiveButton(R.string.updatenow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// NEW_TASK lets the view intent start from a context that is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
