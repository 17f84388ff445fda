/*
 * Shows the bean balance and a history list of bean changes. onCreate reads the account fields and
 * displays the stored "beans" value. Each onResume starts two background tasks. networkTask
 * fetches the bean list, and msgHandler turns its JSON array into rows for TimelineAdapter.
 * datauserTask fetches the account record, and usermsgHandler stores it with
 * RrdjDateUtil.setUserDate and updates the balance label. The two tasks run on separate threads,
 * so their replies may arrive in either order.
 */
package com.xj.rrdj.activity.renrendou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.TimelineAdapter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descripton:人人豆-详情
 */
public class rrdxq extends Activity {
	private ListView listView;
	SharedPreferences user_num,job_data;
	SharedPreferences.Editor editor,job_data_edit;
	private String myusernum;
	private String pwdstr,pass_back;
	private TimelineAdapter timelineAdapter;
	public TextView textView1_rrd;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrrd);
		user_num = getSharedPreferences("user_num",MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pwdstr = user_num.getString("pwdstr", "");
		pass_back = user_num.getString("password", "");
		job_data = getSharedPreferences("job_data",MODE_PRIVATE);
		job_data_edit = job_data.edit();
		textView1_rrd = (TextView)findViewById(R.id.textView1_rrd);
		textView1_rrd.setText(job_data.getString("beans", "")+"");
		listView = (ListView)findViewById(R.id.timelist);
		listView.setDividerHeight(0);
	}

	Runnable networkTask = new Runnable() {// 创建一个Runnable子类对象
		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Message msg = msgHandler.obtainMessage();
			// The parameters are placed in the URL and httpJson is given an empty body.
			String str = Constant.rrdjIP+"beanList.htm?"+"jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum))+"&pwd="+URLEncoder.encode(pwdstr);
			String result_json = HttpUtils.httpJson(str,"");
			try {
				result_json = URLDecoder.decode(result_json);// 格式转换
				// Only this one exact reply counts as failure, and any other decoded text is
				// parsed as a JSON array. If decoding throws, no message is sent and the list
				// keeps its earlier contents.
				if ("02000000".equals(result_json)) {//请求失败
				msg.arg1 = 0;
				msgHandler.sendMessage(msg);
			} else {//成功，数组读取
				msg.arg1 = 1;
				msg.obj = result_json;
				msgHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 0:
					Toast.makeText(rrdxq.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
					Map<String, Object> item;
					try {
						// Each element is read as a string and then parsed as an object. Its
						// "redate", "info" and "beans" values become the row keys "time", "title"
						// and "beans". On a JSONException the rows parsed so far are kept and
						// still shown: if the third element lacks "info", the first two rows
						// appear.
						JSONArray jsona = new JSONArray(msg.obj.toString());
						for (int i = 0; i < jsona.length(); i++) {
							JSONObject jsono = new JSONObject(jsona.getString(i));
							   item = new HashMap<String, Object>();
							      item.put("time",jsono.getString("redate"));
							      item.put("title",jsono.getString("info"));
							      item.put("beans",jsono.getString("beans"));
							   data.add(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A new adapter replaces the old one each time, so every reply rebuilds the
					// whole list.
					timelineAdapter = new TimelineAdapter(rrdxq.this,data);
					listView.setAdapter(timelineAdapter);
					break;
				default:
					break;
				}
			}
		};
		
		Runnable datauserTask = new Runnable() {// 创建一个Runnable子类对象
			@Override
			public void run() {
				// 在这里进行 http request.网络请求相关操作
				Message usermsg = usermsgHandler.obtainMessage();
				String str = Constant.rrdjIP+"checkDriver.htm?" +"jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum))+"&pwd="+URLEncoder.encode(pass_back);
				
				try {
					String userdata = HttpUtils.httpGet(str);
					// Same reply format as checkDriver in rrdsc, except that exceptions here are
					// only logged and no message is sent.
					if ("true".equals(userdata.substring(0, 4))) {
					String result_str = userdata.substring(4,userdata.length());
					usermsg.arg1 = 0;
					usermsg.obj = result_str;
					usermsgHandler.sendMessage(usermsg);
				}else if ("error".equals(userdata)) {
					usermsg.arg1 = 1;
					usermsgHandler.sendMessage(usermsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler usermsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				RrdjDateUtil.setUserDate(rrdxq.this,msg.obj.toString());
				// After a refresh the label gains a text prefix, whereas onCreate showed the bare
				// number.
				textView1_rrd.setText("可兑换的人人豆:" +job_data.getString("beans", ""));
				break;
			case 1:
				Toast.makeText(rrdxq.this, "每日订单信息更新未成功,请重试", Toast.LENGTH_SHORT).show();
				break;
				}
			}
		};
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Both tasks start on every resume, including the first one after onCreate, so the data
		// refreshes each time this tab's activity resumes.
		new Thread(networkTask).start();
		new Thread(datauserTask).start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
