/*
 * Shows a single web page. onCreate enables JavaScript and the app cache on the layout's WebView,
 * then loads a fixed page from the driver service site.
 */
package com.xj.rrdj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class maprq extends Activity {

	SharedPreferences user_num;
	SharedPreferences.Editor editor;

	private WebView webViewrd;
	public static final String TAG = "MeFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maprq);
		
		webViewrd = (WebView) findViewById(R.id.webViewrd);
		webViewrd.getSettings().setJavaScriptEnabled(true);
		webViewrd.getSettings().setAppCacheEnabled(true);
		// LOAD_DEFAULT uses cached content while it is valid and otherwise fetches from the
		// network.
		webViewrd.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webViewrd.loadUrl("http://www.driver-service.example/hotServerPoint.htm");
	}
}
