/*
 * Lists unreported orders for the stored "mynum" account. Every onResume empties ten static,
 * index-aligned lists and calls loadOrders, which shows a loading dialog and fetches tradeList.htm
 * with fun=02 on a background thread. msgHandler then parses the JSON array on the main thread,
 * appends one entry per order to each list and attaches a fresh adapter. Tapping a row opens
 * YbddActivityItem with that row's fields, marked with budan "1".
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
public class WbddActivity extends OtherActivity{
	ActionBarTool actionbarTool;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	private String myusernum;
	
	public ListView ybddlist;

	MyAdapterybddList adapter;
	
	/**
	 * Static, so these lists are shared across instances and outlive this activity. Entry i of
	 * every list belongs to the same order, which the click handler relies on when it reads them
	 * by row index.
	 */
	public static List<String> trade_num=new ArrayList<String>();
	public static List<String> phone=new ArrayList<String>();
	public static List<String> money=new ArrayList<String>();
	public static List<String> job_num=new ArrayList<String>();
	public static List<String> send_time=new ArrayList<String>();
	public static List<String> create_time=new ArrayList<String>();
	public static List<String> start_time=new ArrayList<String>();
	public static List<String> end_time=new ArrayList<String>();
	public static List<String> address=new ArrayList<String>();
	public static List<String> pay_status=new ArrayList<String>();
	
	public Button xxfwxcz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myybdd);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("未报订单");
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);//**pre用户手机号
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		
		ybddlist = (ListView) findViewById(R.id.ybddlist);
		// index is the row position, which equals the list position because the adapter is built
		// from these same lists in order. Only trade_num, address, phone, money, send_time and
		// pay_status are forwarded, plus budan "1".
		ybddlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
				Intent in=new Intent(WbddActivity.this, YbddActivityItem.class);
				in.putExtra("trade_num", trade_num.get(index));
				in.putExtra("address", address.get(index));
				in.putExtra("phone", phone.get(index));
				in.putExtra("money", money.get(index));
				in.putExtra("send_time", send_time.get(index));
				in.putExtra("pay_status", pay_status.get(index));
				in.putExtra("budan", "1");
				startActivity(in);
			}
			
		});
		
	}
	private void loadOrders(){
		MyDialog.showTimeAlertDialog(this, 0, "正在加载", "", "", 2, null);
		new Thread() { // 获取联网传过来的参数。
			public void run() {
				Message msg = msgHandler.obtainMessage();
				// The account value is URL-encoded twice, and the raw reply is posted still
				// encoded; decoding happens in the handler.
				String url = Constant.rrdjIP+"tradeList.htm?fun=02&jobnum="
						+URLEncoder.encode(URLEncoder.encode(myusernum));
				String data;
				try {
					data = HttpUtils.httpGet(url);
					System.out.println("~~ss~~~" + URLDecoder.decode(data));
					msg.arg1 = 0;
					msg.obj = data;
					msgHandler.sendMessage(msg);
				} catch (Exception e) {
					// When the request fails, no message is sent, so the lists stay empty and no
					// adapter is set for this resume.
					e.printStackTrace();
				}
			};
		}.start();
	}
	@Override
	protected void onResume() {
		// Clearing before each load stops a return to this screen from appending the same orders a
		// second time.
		trade_num.clear();
		phone.clear();
		money.clear();
		job_num.clear();
		send_time.clear();
		create_time.clear();
		start_time.clear();
		end_time.clear();
		address.clear();
		pay_status.clear();
		loadOrders();
		super.onResume();
	}
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray json;
			switch (msg.arg1) {
			case 0:
				try {
					// The body is URL-decoded before parsing, and each array element is re-parsed
					// from its string form into a JSONObject.
					json = new JSONArray(URLDecoder.decode(msg.obj.toString()));
					
					for (int i = 0; i < json.length(); i++) {
						JSONObject jsobobject = new JSONObject(json.get(i).toString());
						// Every field is normalised the same way: a JSON null, whose string form
						// is "null", or an empty string becomes "", and anything else is kept as
						// text. For example, {"money":null} adds "" and {"money":120} adds "120".
						if(jsobobject.get("trade_num").toString()==null||"null".equals(jsobobject.get("trade_num").toString())||"".equals(jsobobject.get("trade_num").toString())){
							trade_num.add("");
						}else{
							trade_num.add(jsobobject.get("trade_num").toString());
						}
						
						if(jsobobject.get("phone").toString()==null||"null".equals(jsobobject.get("phone").toString())||"".equals(jsobobject.get("phone").toString())){
							phone.add("");
						}else{
							phone.add(jsobobject.get("phone").toString());
						}
						
						if(jsobobject.get("money").toString()==null||"null".equals(jsobobject.get("money").toString())||"".equals(jsobobject.get("money").toString())){
							money.add("");
						}else{
							money.add(jsobobject.get("money").toString());
						}
						
						if(jsobobject.get("job_num").toString()==null||"null".equals(jsobobject.get("job_num").toString())||"".equals(jsobobject.get("job_num").toString())){
							job_num.add("");
						}else{
							job_num.add(jsobobject.get("job_num").toString());
						}
						
						if(jsobobject.get("send_time").toString()==null||"null".equals(jsobobject.get("send_time").toString())||"".equals(jsobobject.get("send_time").toString())){
							send_time.add("");
						}else{
							send_time.add(jsobobject.get("send_time").toString());
						}
						
						if(jsobobject.get("create_time").toString()==null||"null".equals(jsobobject.get("create_time").toString())||"".equals(jsobobject.get("create_time").toString())){
							create_time.add("");
						}else{
							create_time.add(jsobobject.get("create_time").toString());
						}
						
						if(jsobobject.get("start_time").toString()==null||"null".equals(jsobobject.get("start_time").toString())||"".equals(jsobobject.get("start_time").toString())){
							start_time.add("");
						}else{
							start_time.add(jsobobject.get("start_time").toString());
						}
						
						if(jsobobject.get("end_time").toString()==null||"null".equals(jsobobject.get("end_time").toString())||"".equals(jsobobject.get("end_time").toString())){
							end_time.add("");
						}else{
							end_time.add(jsobobject.get("end_time").toString());
						}
						
						if(jsobobject.get("address").toString()==null||"null".equals(jsobobject.get("address").toString())||"".equals(jsobobject.get("address").toString())){
							address.add("");
						}else{
							address.add(jsobobject.get("address").toString());
						}
						
						if(jsobobject.get("pay_status").toString()==null||"null".equals(jsobobject.get("pay_status").toString())||"".equals(jsobobject.get("pay_status").toString())){
							pay_status.add("");
						}else{
							pay_status.add(jsobobject.get("pay_status").toString());
						}
					}
				} catch (JSONException e) {
					// A missing key makes get throw; parsing then stops at that order, and the
					// entries already appended are still shown below.
					e.printStackTrace();
				}
				// A new adapter is built on each load over the static lists, using four of the
				// fields: trade_num, send_time, money and address.
				adapter=new MyAdapterybddList(WbddActivity.this, trade_num, send_time, money, address);
				ybddlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
				}
			}		
	};
}
