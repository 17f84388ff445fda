/*
 * Lists drivers around the current position. onCreate reads the stored number and password, starts
 * Baidu location updates every 2 seconds and wires list taps to open TopUpMoney with the tapped
 * driver's details. The first fix with a positive latitude starts networkTask on a background
 * thread. It requests roundDriverList.htm with the credentials and coordinates and posts the
 * decoded reply to msgHandler, which parses the online and offline arrays on the main thread, adds
 * a distance label to each placeable driver and rebuilds the adapter. lat, lng and islookof are
 * shared by the location callback, the worker and the handler.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.activity.adapter.MyAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mapsjlist extends Activity{
	/**
	 * 做地图司机列表
	 */
	public static final String TAG = "MeFragment";
	private String pwdstr;  //获取密码
	LinearLayout button;
	TextView maintitle;//标题
	/**
	 * Set true after the first positive-latitude fix starts a fetch; later fixes then start none,
	 * and onResume uses it to decide on a refetch.
	 */
	private boolean islookof = false;//判断是否走了访问服务器
	private String myusernum;	//获取自己电话号码
	/**
	 * Written by MyLocationListenner on each fix, read by networkTask to build the URL and by
	 * msgHandler as the distance origin.
	 */
	private  double lat = 0.0; //纬度实际值
	private double lng = 0.0; //经度实际值
	LocationClient mLocClient;	//初始化定位
	private String distanceText;  // 显示距离数据
	private MyAdapter adapter;
	
	private MyLocationListenner myListener = new MyLocationListenner();
	List<Map<String, Object>> list_zbsj;
	ListView sijlist; //用来显示司机列表
	public Message msg; //启动一个msg
	TextView text;
	ImageView toux;
	SharedPreferences user_num;
    SharedPreferences.Editor editor;
	SharedPreferences order_ing;
    SharedPreferences.Editor order_editor;
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_sjlist);
		
		initBD();
		
		/*唯一标识*/
		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
	    editor = user_num.edit();
	    myusernum = user_num.getString("mynum", "");
		pwdstr = user_num.getString("pwdstr", "");
		
		order_ing = getSharedPreferences("order_ing", Context.MODE_PRIVATE);
		order_editor = order_ing.edit();
		sijlist = (ListView) findViewById(R.id.sijlist_);
		sijlist.setDividerHeight(0);
		// 列表点击查看
		sijlist.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				Intent intent= new Intent(mapsjlist.this,TopUpMoney.class);
				// position indexes list_zbsj, the same list handed to the adapter, so rows and
				// entries match. msgHandler puts every key read here on each entry.
				intent.putExtra("touxing", list_zbsj.get(position).get("avatar").toString());
				intent.putExtra("name",list_zbsj.get(position).get("ipstr").toString());
				intent.putExtra("job_num",list_zbsj.get(position).get("job_num").toString());
				intent.putExtra("xinji",list_zbsj.get(position).get("level").toString());
				intent.putExtra("jialing",list_zbsj.get(position).get("driver_age").toString());
				intent.putExtra("phone", list_zbsj.get(position).get("phone").toString());
				intent.putExtra("djcs", list_zbsj.get(position).get("trade_count").toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * 定位开始
	 */
	private void initBD() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setScanSpan(2000);// 实时定位
		option.disableCache(true);// 禁止启用缓存定位
		option.setIsNeedLocationDescribe(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	@Override
	public void onStop() {
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mLocClient != null) {
			mLocClient.start();
		}
		
		// 已获取过定位时重新刷新列表
		try {
			// Before the first fix lat and lng are 0, so the refetch waits until the location
			// callback has set islookof.
			if (islookof) {
				// The first fetch from the location callback does not go through isFastClick, so
				// this only throttles resumes: one less than 5 seconds after the last resume fetch
				// is skipped.
				if (!isFastClick()) {
					new Thread(networkTask).start();
				}
			}
		} catch (java.lang.IllegalStateException e) {
		}
	}
	
	
	
	private static long lastClickTime;// 静态变量
	/**
	 * Returns true when called within 5000 ms of the last call that returned false, and only a
	 * false result moves lastClickTime. For example, calls at 0, 3 and 6 seconds return false,
	 * true, false. The field is static, so the window spans every instance of this screen.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 5000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	/*
	 * 获取周边司机信息
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// obtainMessage ties the message to msgHandler, so sendMessage delivers it to
			// handleMessage on the main thread.
			Message msg = msgHandler.obtainMessage(); // 启动msg
			try {
				String url = Constant.rrdjIP + "roundDriverList.htm?jobnum="
						+ URLEncoder.encode(URLEncoder.encode(myusernum),"UTF-8") + "&pwd=" + URLEncoder.encode(pwdstr, "UTF-8") + "&lat=" + lat +"&lng=" + lng;
				// 请求周边司机列表
				String response = HttpUtils.httpGet(url);
				try {
					// The literal "02000000" reply is the failure code; any other reply is taken
					// as success and URL-decoded.
					if ("02000000".equals(response)) { // 返回失败
						msg.arg1 = R.string.zbsjno;
						msgHandler.sendMessage(msg);
					} else { // 返回成功
						msg.arg1 = R.string.zbsjok;
						msg.obj = URLDecoder.decode(response, "UTF-8");
						msgHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	};
	
	
	private final Handler msgHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.zbsjok:
				list_zbsj = new ArrayList<Map<String, Object>>();
				String jsonStr = msg.obj.toString();
				try {
					//当前定位坐标点
					LatLng p2 = new LatLng(lat, lng);
					
					// substring drops the first and last characters of the reply before the rest
					// is parsed as one object holding "online" and "offline" arrays.
					JSONObject zbsgonline = new JSONObject(jsonStr.substring(1, jsonStr.length() - 1));
					
					//在线司机
					String online = zbsgonline.getString("online");
					JSONArray jsonArray_online = new JSONArray(online);
					for (int i = 0; i < jsonArray_online.length(); i++) {
						JSONObject datastr_online = new JSONObject(jsonArray_online.get(i).toString());
						// Drivers whose lat is empty or the text "null", or whose lng is "null",
						// are skipped, since they cannot be placed for a distance.
						if (datastr_online.getString("lat") != null && !datastr_online.getString("lat").equals("")
								&& !datastr_online.getString("lat").equals("null") && !datastr_online.getString("lng").equals("null")) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("avatar", datastr_online.getString("avatar"));
							item.put("ipstr", datastr_online.getString("ipstr"));
							item.put("job_num", datastr_online.getString("job_num"));
							item.put("lat", datastr_online.getString("lat"));
							item.put("lng", datastr_online.getString("lng"));
							item.put("status", datastr_online.getString("status"));
							item.put("level", datastr_online.getString("level"));  // 信级
							item.put("driver_age", datastr_online.getString("driver_age")); //驾龄
							item.put("trade_count",datastr_online.getString("trade_count"));  // 接单次数
							// A missing phone is replaced by a placeholder label so the detail
							// screen always gets a value.
							if(datastr_online.getString("phone")!=null&&!"".equals(datastr_online.getString("phone"))&&!"null".equals(datastr_online.getString("phone"))){
								item.put("phone",datastr_online.getString("phone"));
							}else{
								item.put("phone","暂时未录");
							}
							
							//坐标点1
				    		LatLng p1 = new LatLng(Double.parseDouble(datastr_online.getString("lat")),Double.parseDouble(datastr_online.getString("lng")));
				    		// Distances are truncated to whole metres, and anything up to 10 shows
				    		// as the 10-metre label; e.g. 9.7 m shows as about 10 m and 250.4 m as
				    		// about 250 m.
				    		if((int)DistanceUtil.getDistance(p1, p2)<=10){
				    			distanceText = "约10米";
				    		}else {
				    			distanceText = "约"+(int)DistanceUtil.getDistance(p1, p2)+"米";
							}
				    		
				    		item.put("temp", distanceText);
				    		
							list_zbsj.add(item);
						}
					}
					// Offline drivers are appended after all online ones with the same fields and
					// distance label, so online drivers are listed first.
					String offline = zbsgonline.getString("offline");
					JSONArray jsonArray_offline = new JSONArray(offline);
					for (int i = 0; i < jsonArray_offline.length(); i++) {
						JSONObject datastr_offline = new JSONObject(jsonArray_offline.get(i).toString());
						if (datastr_offline.getString("lat") != null && !datastr_offline.getString("lat").equals("")
								&& !datastr_offline.getString("lat").equals("null") && !datastr_offline.getString("lng").equals("null")) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("avatar", datastr_offline.getString("avatar"));
							item.put("ipstr", datastr_offline.getString("ipstr"));
							item.put("job_num", datastr_offline.getString("job_num"));
							item.put("lat", datastr_offline.getString("lat"));
							item.put("lng", datastr_offline.getString("lng"));
							item.put("status", datastr_offline.getString("status"));
							item.put("level", datastr_offline.getString("level"));  // 信级
							item.put("driver_age", datastr_offline.getString("driver_age")); //驾龄
							item.put("trade_count",datastr_offline.getString("trade_count"));  // 接单次数
							if(datastr_offline.getString("phone")!=null&&!"".equals(datastr_offline.getString("phone"))&&!"null".equals(datastr_offline.getString("phone"))){
								item.put("phone",datastr_offline.getString("phone"));
							}else{
								item.put("phone","暂时未录");
							}
							
							//坐标点1
				    		LatLng p1 = new LatLng(Double.parseDouble(datastr_offline.getString("lat")),Double.parseDouble(datastr_offline.getString("lng")));
				    		if((int)DistanceUtil.getDistance(p1, p2)<=10){
				    			distanceText = "约10米";
				    		}else {
				    			distanceText = "约"+(int)DistanceUtil.getDistance(p1, p2)+"米";
							}
				    		
				    		item.put("temp", distanceText);
				    		
							list_zbsj.add(item);
						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				
				// A fresh adapter is built for each reply; the click listener reads list_zbsj,
				// which this adapter also holds.
				adapter = new MyAdapter(mapsjlist.this, list_zbsj);
				sijlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case R.string.zbsjno: 
				
				break;
			}
		}
	};
	
	/*
	 * 自定义监听事件
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
				
				lat = location.getLatitude();
				lng = location.getLongitude();
				// Only a positive latitude counts as a usable fix, so the zero default never
				// triggers a fetch.
				if (lat > 0) {
					if (!islookof) {
						// Only the first usable fix starts a fetch; islookof blocks later ones,
						// and onResume takes over refreshing.
						try {
							new Thread(networkTask).start();
						} catch (java.lang.IllegalStateException e) {
						}
						islookof = true;
					}
				}
			}
			public void onReceivePoi(BDLocation poiLocation) {
			}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
