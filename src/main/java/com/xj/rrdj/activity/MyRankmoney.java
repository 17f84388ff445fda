/*
 * Shows an income ranking list. On every resume a background thread fetches ranking JSON from the
 * server, URL-decodes it as UTF-8 and posts it to a main-thread handler. The handler parses the
 * JSON into row maps and attaches a new adapter to the list view.
 */
package com.xj.rrdj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.RankingAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 排行榜的Tab栏目 --> 金额排行榜
 */

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class MyRankmoney extends Activity{
	private ListView listView;
	private RankingAdapter rankingAdapter;
	SharedPreferences user_num,order_ing,job_data;
	Editor editor,order_editor,job_data_edit;
	private TextView danwei;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myranking);
		danwei = (TextView) findViewById(R.id.danwei);
		danwei.setText("收入/元");
		listView = (ListView) findViewById(R.id.phblist);
		listView.setDividerHeight(1);
	}

	public void onPause() {
		super.onPause();
	}

	// The fetch runs on each resume, so the list reloads whenever the activity returns to the
	// foreground.
	public void onResume() {
		super.onResume();
		// 排行榜 //金额
		new Thread(networkTask).start(); 
	}

	// 线程处理
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// The message is obtained from msgHandler so that it is delivered to the handler's
			// thread.
			Message msg = msgHandler.obtainMessage();
			String szData = HttpUtils.httpJson(Constant.rrdjIP + "tradeRase.htm", "");
			try {
				// If decoding throws, no message is sent and the list keeps whatever adapter it
				// already had.
				szData = URLDecoder.decode(szData,"utf-8");
				// arg1 of 1 is the only value handleMessage acts on.
				msg.arg1 = 1;
				msg.obj = szData;
				msgHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	// 消息处理
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				List<Map<String, Object>> listdetail = new ArrayList<Map<String, Object>>();
				Map<String, Object> mapdetail = new HashMap<String, Object>();
				JSONArray jsona;
				try {
					// The adapter is built after the catch, so rows parsed before a JSON error are
					// still shown.
					jsona = new JSONArray(msg.obj.toString());
					for (int i = 0; i < jsona.length(); i++) {
						JSONObject jsono = new JSONObject(jsona.getString(i));
						mapdetail = new HashMap<String, Object>();
						// The rank is the zero-based array index as text, so the first entry gets
						// "0".
						mapdetail.put("pm", i+"");
						mapdetail.put("job_num", jsono.getString("job_num"));
						mapdetail.put("co", jsono.getString("co"));
						listdetail.add(mapdetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each delivery replaces the previous adapter.
				rankingAdapter = new RankingAdapter(MyRankmoney.this,listdetail);
				listView.setAdapter(rankingAdapter);
				break;
			default:
				break;
			}
		}
	};
	public void onDestroy() {
		super.onDestroy();
	}
}
