/*
 * Lists the orders reported for the user number kept in the "user_num" preferences. onCreate
 * empties the static per-field lists and then calls loadOrders, which fetches the order list on a
 * background thread and posts the raw response to msgHandler. msgHandler runs on the main thread,
 * parses the JSON array into those lists and binds them to the ListView through an adapter. The
 * lists are index-aligned: entry i of each list belongs to the i-th JSON object. The item click
 * handler reads that same index from each list to fill the Intent for YbddActivityItem.
 */
package com.xj.rrdj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tools.ActionBarTool;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.MyAdapterybddList;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class YbddActivity extends OtherActivity {
	ActionBarTool actionbarTool;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	private String myusernum;
	public Button xxfwxcz;
	public String tag;
	public Message msg;
	public ListView ybddlist;
	/**
	 * Static column lists shared by every instance of this screen. msgHandler appends one entry
	 * per parsed order to each list it fills, and the click handler indexes them by list position.
	 */
	public static List<String> type = new ArrayList<String>();
	public static List<String> trade_num = new ArrayList<String>();
	public static List<String> phone = new ArrayList<String>();
	public static List<String> money = new ArrayList<String>();
	public static List<String> job_num = new ArrayList<String>();
	public static List<String> send_time = new ArrayList<String>();
	public static List<String> create_time = new ArrayList<String>();
	public static List<String> start_time = new ArrayList<String>();
	public static List<String> end_time = new ArrayList<String>();
	public static List<String> address = new ArrayList<String>();
	public static List<String> mile = new ArrayList<String>();
	public static List<String> wait_time = new ArrayList<String>();
	public static List<String> end_address = new ArrayList<String>();
	public static List<String> pay_status = new ArrayList<String>();
	MyAdapterybddList adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myybdd);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("已报订单");
		user_num = this.getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		// Falls back to an empty string when "mynum" was never stored; this value is sent as the
		// jobnum query parameter.
		myusernum = user_num.getString("mynum", "");
		ybddlist = (ListView) findViewById(R.id.ybddlist);// 初始化订单列表
		// The lists are static and outlive the activity, so they must be emptied before
		// loadOrders. Otherwise reopening the screen would append a second copy of every order to
		// the old entries.
		type.clear();
		trade_num.clear();
		phone.clear();
		money.clear();
		job_num.clear();
		send_time.clear();
		create_time.clear();
		start_time.clear();
		end_time.clear();
		address.clear();
		end_address.clear();
		pay_status.clear();
		wait_time.clear();
		mile.clear();
		loadOrders();// 执行订单请求加载
		// Each extra is read at the clicked row's index, which relies on all lists having been
		// filled in step. "budan" is fixed at "0", which makes YbddActivityItem hide its submit
		// button.
		ybddlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				Intent intent = new Intent(YbddActivity.this,
						YbddActivityItem.class);
				intent.putExtra("type", type.get(index));
				intent.putExtra("trade_num", trade_num.get(index));
				intent.putExtra("address", address.get(index));
				intent.putExtra("phone", phone.get(index));
				intent.putExtra("money", money.get(index));
				intent.putExtra("pay_status", pay_status.get(index));
				intent.putExtra("end_address", end_address.get(index));
				intent.putExtra("mile", mile.get(index));
				intent.putExtra("wait_time", wait_time.get(index));
				intent.putExtra("budan", "0");
				YbddActivity.this.startActivity(intent);				
			}

		});
		
	}

	/**
	 * 订单列表请求，加载线程，进行http请求
	 */
	private void loadOrders() {
		// The progress dialog is shown before the thread starts.
		MyDialog.showTimeAlertDialog(YbddActivity.this, 0, "正在加载", "", "", 2,
				null);// 进度条界面
		new Thread() {
			@Override
			public void run() {
				// The message comes from msgHandler, which was created on the main thread, so
				// handleMessage runs there and can touch the views.
				Message msg = msgHandler.obtainMessage();
				String url = Constant.rrdjIP
						+ "tradeList.htm?fun=01" + "&jobnum="
						+ URLEncoder.encode(URLEncoder.encode(myusernum));
				try {
					String js = HttpUtils.httpGet(url);
					System.out.println("~~ss~~~" + js);
					// arg1 0 selects the parsing branch in msgHandler. If httpGet throws, no
					// message is sent, and the list is never given an adapter.
					msg.arg1 = 0;
					msg.obj = js;
					msgHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * 异步加载，修改显示界面
	 */
	private final Handler msgHandler = new Handler() {// 提供了一个方法handleMessage()，用于处理消息，

		// Only arg1 0 is handled; any other value does nothing.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:// 在屏幕上显示信息的这个方法中更新 UI
				JSONArray json;
				try {
					// The trimmed body is URL-decoded before being parsed as an array. Each
					// element is then turned back into text and reparsed as its own JSONObject.
					json = new JSONArray(URLDecoder.decode(msg.obj.toString()
							.trim()));
					for (int i = 0; i < json.length(); i++) {
						JSONObject jsobobject = new JSONObject(json.get(i)
								.toString().trim());
						System.out.println(json.get(i).toString().trim());
						// Every field below follows the same rule: keep the trimmed string unless
						// it is empty or the literal "null", and append "" otherwise. For example
						// {"type":null} gives the text "null" and stores "". A key absent from the
						// object makes get throw a JSONException, which leaves the loop, and the
						// adapter below is still built from what was added so far.
						if (jsobobject.get("type").toString().trim() != null
								&& !"null".equals(jsobobject.get("type")
										.toString().trim())
								&& !"".equals(jsobobject.get("type").toString()
										.trim())) {
							type.add(jsobobject.get("type").toString().trim());
						} else {
							type.add("");
						}
						if (jsobobject.get("trade_num").toString().trim() != null
								&& !"null".equals(jsobobject.get("trade_num")
										.toString().trim())
								&& !"".equals(jsobobject.get("trade_num")
										.toString().trim())) {
							trade_num.add(jsobobject.get("trade_num")
									.toString().trim());
						} else {
							trade_num.add("");
						}
						if (jsobobject.get("phone").toString().trim() != null
								&& !"null".equals(jsobobject.get("phone")
										.toString().trim())
								&& !"".equals(jsobobject.get("phone")
										.toString().trim())) {
							phone.add(jsobobject.get("phone").toString().trim());
						} else {
							phone.add("");
						}
						if (jsobobject.get("money").toString().trim() != null
								&& !"null".equals(jsobobject.get("money")
										.toString().trim())
								&& !"".equals(jsobobject.get("money")
										.toString().trim())) {
							money.add(jsobobject.get("money").toString().trim());
						} else {
							money.add("");
						}
						if (jsobobject.get("job_num").toString().trim() != null
								&& !"null".equals(jsobobject.get("job_num")
										.toString().trim())
								&& !"".equals(jsobobject.get("job_num")
										.toString().trim())) {
							job_num.add(jsobobject.get("job_num").toString()
									.trim());
						} else {
							job_num.add("");
						}
						if (jsobobject.get("create_time").toString().trim() != null
								&& !"null".equals(jsobobject.get("create_time")
										.toString().trim())
								&& !"".equals(jsobobject.get("create_time")
										.toString().trim())) {
							create_time.add(jsobobject.get("create_time")
									.toString().trim());
						} else {
							create_time.add("");
						}
						if (jsobobject.get("end_time").toString().trim() != null
								&& !"null".equals(jsobobject.get("end_time")
										.toString().trim())
								&& !"".equals(jsobobject.get("end_time")
										.toString().trim())) {
							end_time.add(jsobobject.get("end_time").toString()
									.trim());
						} else {
							end_time.add("");
						}
						if (jsobobject.get("address").toString().trim() != null
								&& !"null".equals(jsobobject.get("address")
										.toString().trim())
								&& !"".equals(jsobobject.get("address")
										.toString().trim())) {
							address.add(jsobobject.get("address").toString()
									.trim());
						} else {
							address.add("");
						}
						// The response key is "end_add", but the value is stored in end_address,
						// the list the click handler sends as the "end_address" extra.
						if (jsobobject.get("end_add").toString().trim() != null
								&& !"null".equals(jsobobject.get("end_add")
										.toString().trim())
								&& !"".equals(jsobobject.get("end_add")
										.toString().trim())) {
							end_address.add(jsobobject.get("end_add")
									.toString().trim());
						} else {
							end_address.add("");
						}
						if (jsobobject.get("mile").toString().trim() != null
								&& !"null".equals(jsobobject.get("mile")
										.toString().trim())
								&& !"".equals(jsobobject.get("mile").toString()
										.trim())) {
							mile.add(jsobobject.get("mile").toString().trim());
						} else {
							mile.add("");
						}
						if (jsobobject.get("wait_time").toString().trim() != null
								&& !"null".equals(jsobobject.get("wait_time")
										.toString().trim())
								&& !"".equals(jsobobject.get("wait_time")
										.toString().trim())) {
							wait_time.add(jsobobject.get("wait_time")
									.toString().trim());
						} else {
							wait_time.add("");
						}
						if (jsobobject.get("pay_status").toString().trim() != null
								&& !"null".equals(jsobobject.get("pay_status")
										.toString().trim())
								&& !"".equals(jsobobject.get("pay_status")
										.toString().trim())) {
							pay_status.add(jsobobject.get("pay_status")
									.toString().trim());
						} else {
							pay_status.add("");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}



				// Only four of the lists feed the adapter's rows; the rest are used only when a
				// row is clicked. This also runs after a JSONException, so it shows whatever was
				// parsed before the error.
				adapter = new MyAdapterybddList(YbddActivity.this, trade_num,create_time,money,address);
				ybddlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		};
	};

}
