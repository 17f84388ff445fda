/*
 * Shows a list of messages fetched from the server each time the screen resumes. onResume starts
 * networkTask on a new thread; it fetches the list over HTTP, URL-decodes the reply and posts it
 * to msgHandler with arg1 = 1. On the main thread msgHandler parses the text as a JSON array,
 * builds one map per entry with keys id, time, title and beans, and sets a new NewsTimelineAdapter
 * on the list view. onCreate must run first, since it finds the list view that the handler fills.
 */
package com.xj.rrdj.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.NewsTimelineAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity {
	private ListView listView;
	private NewsTimelineAdapter timelineAdapter;
	private String myusernum, pwdstr, pass_back;
	SharedPreferences user_num, job_data;
	SharedPreferences.Editor editor, job_data_edit;
	public TextView textView1_rrd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynews);
		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");// 获取手机号
		pwdstr = user_num.getString("pwdstr", "");
		pass_back = user_num.getString("password", "");
		job_data = getSharedPreferences("job_data", Activity.MODE_PRIVATE);
		job_data_edit = job_data.edit();
		listView = (ListView) findViewById(R.id.newstimelist);
		listView.setDividerHeight(0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// The list is fetched again on every resume, and the thread hands its result to msgHandler
		// instead of touching views itself.
		new Thread(networkTask).start();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String s = HttpUtils.httpJson(Constant.rrdjIP + "messageList.htm?", "");
			try {
				// The one-argument URLDecoder.decode uses the platform default charset, so the
				// handler always gets plain text.
				s = URLDecoder.decode(s);
				System.out.println(s);
				// arg1 = 1 selects the parsing branch in msgHandler.
				msg.arg1 = 1;
				msg.obj = s;
				msgHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				Toast.makeText(NewsActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				System.out.println(msg.obj.toString());
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					// Each element is read as a string and parsed again as an object. A missing
					// key makes getString throw JSONException, which ends the loop but keeps the
					// entries already added to data.
					JSONArray jsona = new JSONArray(msg.obj.toString());
					for (int i = 0; i < jsona.length(); i++) {
						JSONObject jsono = new JSONObject(jsona.getString(i));
						map = new HashMap<String, Object>();
						map.put("id", jsono.getString("id"));
						map.put("time", jsono.getString("c_time"));
						map.put("title", jsono.getString("title"));
						// Example: a 35-character sub_title becomes its first 20 characters plus
						// the suffix. One of 25 or even 30 characters is shown whole.
						if (jsono.getString("sub_title").length() > 30) {
							map.put("beans", jsono.getString("sub_title").substring(0, 20) + "..[查看详情]");
						} else {
							map.put("beans", jsono.getString("sub_title"));
						}
						data.add(map);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A new adapter is set even after a parse error, so the list then shows only the
				// entries parsed before it, possibly none.
				timelineAdapter = new NewsTimelineAdapter(NewsActivity.this, data);
				listView.setAdapter(timelineAdapter);

				break;
			default:
				break;
			}
		}
	};
}
