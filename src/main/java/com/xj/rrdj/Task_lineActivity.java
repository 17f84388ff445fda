/*
 * Polls the server every 5 seconds for the user's task list until one reply parses, then shows the
 * rows through a zxrwAdapter. onResume starts the Handler loop and onPause stops it. Each tick
 * runs rwhttp on a new thread, which hands the reply to the static msgHandler for parsing. The
 * credentials and context that the static runnables and handler use are set in onCreate.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.activity.adapter.zxrwAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task_lineActivity extends Activity {
	/**
	 * msgHandler uses this to build the adapter, so onCreate must set it before the first reply
	 * arrives.
	 */
	public static Context context;
	public static ListView todayrw;
	private static zxrwAdapter zxrw_adapter;
	private static String myusernum;
	private static String pwdstr;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	public static String urldata;
	static Message msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		context = this;
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", ""); 
		pwdstr = user_num.getString("pwdstr", "");
		todayrw = (ListView) findViewById(R.id.todayrw);
		// Sets the divider between rows to 2 pixels.
		todayrw.setDividerHeight(2);
	}
	public static Handler rwupdate = null;
	private static Runnable rwupdateTask = new Runnable() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void run() {
			// Rescheduling first keeps the loop running whether or not each request succeeds.
			rwupdate.postDelayed(this, 5 * 1000);// 间隔5秒
			new Thread(rwhttp).start();

		}
	};
	public static void start_rwupdate() {
		rwupdate = new Handler();
		rwupdate.post(rwupdateTask);
	}
	public static void stop_rwupdate() {
		rwupdate.removeCallbacks(rwupdateTask);
	}
	static Runnable rwhttp = new Runnable() {
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "taskServer.htm";
			try {
				// The fixed code is followed directly by the stored number and password.
				String str = HttpUtils.httpJson(url, "011601"
						+ myusernum + pwdstr);
				// An empty reply sends arg1 0, which handleMessage ignores, so the next tick
				// retries.
				if ("".equals(str)) {
					msg.arg1 = 0;
					msgHandler.sendMessage(msg);
				} else {
					msg.arg1 = 1;
					msg.obj = str;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	public static Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				JSONArray json;
				try {
					json = new JSONArray(msg.obj.toString());
					for (int i = 0; i < json.length(); i++) {
						JSONObject js = new JSONObject(json.get(i).toString());
						map = new HashMap<String, Object>();
						// Uses the same fallbacks as the other task screen, but no title_name key
						// is built.
						map.put("image", "0");
						
						// An absent key makes get throw, which aborts the whole batch and leaves
						// polling on.
						if (null != js.get("id")
								&& !"".equals(js.get("id").toString().trim()) && !"null".equals(js.get("id").toString().trim())){
							map.put("id", js.get("id"));
						}else{
							map.put("id", "1");
						}
						
						if (null != js.get("task_info")
								&& !"".equals(js.get("task_info").toString().trim()) && !"null".equals(js.get("task_info").toString().trim())){
							map.put("title", js.get("task_info"));
						}else{
							map.put("title", "主线任务");
						}
						if (null != js.get("task_rate_info")
								&& !"".equals(js.get("task_rate_info").toString().trim()) && !"null".equals(js.get("task_rate_info").toString().trim())){
							map.put("task_rate", js.get("task_rate_info"));
						}else{
							map.put("task_rate", "任务调整中。。。");
						}
						if (null != js.get("receive")
								&& !"".equals(js.get("receive").toString().trim()) && !"null".equals(js.get("receive").toString().trim())){
							map.put("type", js.get("receive"));
						}else{
							map.put("type", "00");
						}
						
						list.add(map);
					}
					// Gets the freshly built list and a third argument of 1, passed as is.
					zxrw_adapter = new zxrwAdapter(
							context,list,1);
					todayrw.setAdapter(zxrw_adapter);
					 // The first successful parse ends polling until the next resume.
					 stop_rwupdate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// Relies on onResume having already created rwupdate.
		stop_rwupdate();
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// Polling stops in onPause and starts again here.
		start_rwupdate();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
