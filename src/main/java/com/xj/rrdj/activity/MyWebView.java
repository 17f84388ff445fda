/*
 * Shows a web page in a WebView, taking the page address from the "url" extra and the action bar
 * title from the "title" extra of the starting Intent.
 */
package com.xj.rrdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tools.ActionBarTool;
import com.xj.rrdj.R;

public class MyWebView extends OtherActivity{
	ActionBarTool actionbarTool;
	private String url;
	private String title;
	private WebView webViewxx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		actionbarTool = new ActionBarTool(this);
		Intent intent = this.getIntent();
		url=intent.getStringExtra("url");
		title=intent.getStringExtra("title");
		actionbarTool.setUsuActionBar(title);
		
		webViewxx = (WebView) findViewById(R.id.webViewxx);
		// JavaScript and the app cache are enabled, and LOAD_DEFAULT lets cached content be used
		// under the normal HTTP cache rules.
		webViewxx.getSettings().setJavaScriptEnabled(true);
		webViewxx.getSettings().setAppCacheEnabled(true);//设置支持缓存
		webViewxx.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webViewxx.loadUrl(url);

	}
}
