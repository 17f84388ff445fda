/*
 * Shows nearby drivers as markers on a Baidu map centred on the device's position, and opens a
 * detail screen when a marker is tapped. LocationClient, started in initBdview and stopped or
 * restarted with the activity, feeds fixes to MyLocationListenner, which stores lat/lng and starts
 * networkTask after the first fix with positive latitude. networkTask runs the driver query on a
 * background thread and posts the response to msgHandler. msgHandler parses the online and offline
 * arrays into list on the main thread, then calls resetOverlay to redraw the markers. The locate
 * button and onResume run the query again unless isFastClick throttles them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.image.ViewToBitmap;
import com.tools.image.ViewToBitmapML;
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

public class mapsj extends Activity{

	public static final String TAG = "MeFragment";
	private MapView mMapView;
	/**
	 * Latest fix from the listener, read on the background thread by networkTask and by the
	 * recentering code; both stay 0.0 until the first fix arrives.
	 */
	double lat,lng;
	private BaiduMap mBaiduMap;
	private ImageView dingwei;
	Marker mMarker[];
	BitmapDescriptor mCurrentMarker;
    LocationClient mLocClient;//定位相关
	/**
	 * False means the next successful response counts as a first draw; msgHandler sets it true
	 * after drawing, and onResume clears it before re-querying.
	 */
	private boolean indextemp;//标记是否已完成首次绘制
	/**
	 * Read from preferences in onCreate, defaulting to an empty string, and sent as query
	 * parameters by networkTask.
	 */
	private String myusernum,pwdstr;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	/**
	 * Rows built by msgHandler, each keyed by list_* names; null until the first successful
	 * response; marker i drawn by resetOverlay corresponds to row i here.
	 */
	List<Map<String, Object>> list;
	MyAdapter adapter;
	private String distanceText;
	TextView text,maintitle;
	SharedPreferences.Editor order_editor;
	SharedPreferences order_ing;
	/**
	 * Shared by every caller of isFastClick, so the button and onResume throttle each other.
	 */
	private static long lastClickTime;
	/**
	 * Returns true when less than 5000 ms have passed since the last call that returned false;
	 * only unthrottled calls move the timestamp, e.g. calls at t, t+3000 and t+6000 ms return
	 * false, true, false.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();   
		if ( time - lastClickTime < 5000) {   
		    return true;   
		}   
		lastClickTime = time;   
		return false;   
	}  
	/**
     * 定位SDK监听函数
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Only the first fix pans the map to the user; later fixes only move the location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位

	ImageView toux;
	ImageView sjtouxiang;
	ImageView zbtx;
	OverlayOptions Overlayoption;
	BitmapDescriptor bitmap;
	LatLng point;
	LinearLayout button;
	/**
	 * Set once the listener has started the first query; onResume re-queries only after that.
	 */
	private boolean ismap=false;
	ViewToBitmap viewToBitmap;
	ViewToBitmapML viewToBitmapml;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_sj);

		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pwdstr=user_num.getString("pwdstr", "");
		order_ing = getSharedPreferences("order_ing", Context.MODE_PRIVATE);
		order_editor = order_ing.edit();
		mMapView = (MapView)findViewById(R.id.bmapView_map);
		mBaiduMap = mMapView.getMap();	
		//去掉放大 缩小按钮
		mMapView.removeViewAt(2);
		indextemp=false;
		// Must run before onResume, which calls isStarted on the mLocClient created here.
		initBdview();
		initViews();
       
	}

    @SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initViews() {
    	dingwei=(ImageView)findViewById(R.id.dingwei);
    	dingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Within the 5 s window the button only redraws the cached list without a request;
				// otherwise it re-queries and flies to the current fix at zoom 16.
				if (isFastClick()) {
					if (list != null) {
						resetOverlay(list);
					}
				}else{
					new Thread(networkTask).start();
					LatLng latlng=new LatLng(lat, lng);
					MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(16).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
				}
				
			}
		});
    	
    	
	}

    
    /**
     * Copies the tapped row's fields into extras for TopUpMoney; msgHandler fills every key read
     * here for each row, using placeholder text when the phone is missing.
     */
    private void sjxq(int index){
    	Intent intent = new Intent(this,TopUpMoney.class);
		intent.putExtra("touxing", list.get(index).get("list_touxing").toString());
		intent.putExtra("name", list.get(index).get("list_name").toString());
		intent.putExtra("job_num", list.get(index).get("list_job_num").toString());
		intent.putExtra("xinji", list.get(index).get("list_xinji").toString());
		intent.putExtra("jialing", list.get(index).get("list_jialing").toString());
		intent.putExtra("phone", list.get(index).get("list_phone").toString());
		intent.putExtra("djcs", list.get(index).get("list_djcs").toString());
		startActivity(intent);
    }
	

	public void clearOverlay() {
		   mBaiduMap.clear();
    }
    
    
  //动态添加marker获取list<MarkerOptions>
	public void resetOverlay(List<Map<String, Object>> list) { 
		// Removes all existing overlays so each response replaces the previous markers instead of
		// adding to them.
		clearOverlay();
		int length = list.size();
		// The click listener below captures this array, so taps are matched against the markers of
		// the latest draw.
		Marker[] mMarker = new Marker[length];
		LatLng point[] = new LatLng[length];
		BitmapDescriptor bitmap[] = new BitmapDescriptor[length];
		viewToBitmap = new ViewToBitmap();
		viewToBitmapml = new ViewToBitmapML();
		for (int i = 0; i < length; i++) {
			// Coordinates are stored as strings; msgHandler only keeps rows whose lat is neither
			// empty nor "null".
			point[i] = new LatLng(Double.parseDouble(list.get(i).get("list_lat").toString()), 
					  Double.parseDouble(list.get(i).get("list_lng").toString()));
			
			//根据状态选择头像样式
			//绘制头像
			if("01".equals(list.get(i).get("list_state").toString())){
				bitmap[i]=BitmapDescriptorFactory.fromBitmap(viewToBitmap.getViewBitmap(getApplicationContext(),list.get(i).get("list_touxing").toString().trim(),list.get(i).get("list_name").toString()));
			}else{//其他状态
				bitmap[i]=BitmapDescriptorFactory.fromBitmap(viewToBitmapml.getViewBitmap(getApplicationContext(),list.get(i).get("list_touxing").toString().trim(),list.get(i).get("list_name").toString()));
			}
			
			MarkerOptions ooA = new MarkerOptions().position(point[i]).icon(bitmap[i]).zIndex(9).draggable(true);
			ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
			mBaiduMap.addOverlay(ooA);
			//直接获取marker
			mMarker[i] =  (Marker) mBaiduMap.addOverlay(ooA);
		}
		//点击marker查看司机详情
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
			@Override
			public boolean onMarkerClick(Marker marker) {
				for(int i = 0; i < mMarker.length;i++){
					if(marker ==mMarker[i]){
						sjxq(i);
					}
				}
				return true;
			}
		});
	}

    

	private void initBdview() {
		// 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the map's own system, so fixes can be plotted and measured
        // without conversion.
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        // A fix is requested every 2000 ms, so onReceiveLocation keeps updating lat/lng while the
        // client runs.
        option.setScanSpan(2000);// 设置发起定位请求的间隔
        option.disableCache(false);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		
		
	}

	@Override
	public void onPause() {
		mMapView.onPause();  //重要  
		// Stopping location here and restarting it in onResume means no fixes arrive while the
		// activity is paused.
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();  //重要
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		// Re-queries on return only after the first query has happened; a throttled call returns
		// early and skips the recentering below.
		if (ismap) {
			try {
				if (isFastClick()) {
					return;
				}
				indextemp=false;
				new Thread(networkTask).start();
			} catch (IllegalStateException e) {
			}
		}
		// Recentres on the last stored fix at zoom 14; before any fix this is (0, 0).
		LatLng latlng=new LatLng(lat, lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(14).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();// 释放内存
		super.onDestroy();
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Every fix updates the location layer enabled in initBdview.
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

			}
			lat = location.getLatitude(); //纬度
			lng = location.getLongitude();//经度
			// Starts the listener-driven query only once; the latitude check skips the 0.0 value
			// held before a real fix, and later queries come from the button or onResume.
			if (lat > 0 && !ismap) {
				//查询周边司机
				try {
					new Thread(networkTask).start();
				} catch (IllegalStateException e) {
				}
				ismap=true;
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	/**
	 * Builds a GET with jobnum URL-encoded twice, pwd encoded once and the raw lat/lng, then hands
	 * the result to msgHandler; an encoding error is only printed and no message is sent.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// Obtained from msgHandler so the message is delivered to it on the main thread, where
			// map and list changes happen.
			Message msg=msgHandler.obtainMessage();
			try {
				String url = Constant.rrdjIP + "roundDriverList.htm?"+"jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum), "UTF-8")+
	        						"&pwd="+URLEncoder.encode(pwdstr, "UTF-8")+"&lat="+lat+"&lng="+lng;
				String str = HttpUtils.httpGet(url);
				System.out.println(URLEncoder.encode(URLEncoder.encode(myusernum)));
				//数据处理
				try {
					// This exact response string is routed to zbsjno; any other text is
					// URL-decoded and sent as zbsjok with the body in obj.
					if ("02000000".equals(str)) { //获取失败,解析失败
						msg.arg1=R.string.zbsjno;
						msgHandler.sendMessage(msg);
					}else {
						msg.arg1=R.string.zbsjok;
						msg.obj =URLDecoder.decode(str, "UTF-8");
						msgHandler.sendMessage(msg);
					}
				} catch (Exception e) { //解析失败
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e1) { //编码异常
				e1.printStackTrace();
			}
		}
	};
	public Message msg;

	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage can safely
	 * touch views.
	 */
	private final Handler msgHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.zbsjno:  //没有车辆

				// Nothing is redrawn, so markers from the previous response stay on the map.
				break;
			case R.string.zbsjok:
				String jsonStr = msg.obj.toString();
				list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map;
		    	  try {
		    		  // The user's position, used as the reference point for each driver's
		    		  // distance.
		    		  LatLng  p2 = new LatLng(lat, lng);
		    		  // Drops the first and last characters before parsing, e.g.
		    		  // "[{"online":[],"offline":[]}]" becomes "{"online":[],"offline":[]}".
		    		  JSONObject acessjson = new JSONObject(jsonStr.substring(1, jsonStr.length() - 1));
		    		  String data_online = acessjson.getString("online");
		    		  JSONArray jsonArray_online= new JSONArray(data_online);
		    		  for (int i = 0; i < jsonArray_online.length(); i++) {
			    		  JSONObject datastr_online = new JSONObject(jsonArray_online.get(i).toString());
			    		//判断经纬度，用于定位的点
			    			if (datastr_online.getString("lat")!=null&&!datastr_online.getString("lat").equals("")
			    					&&!datastr_online.getString("lat").equals("null")&&!datastr_online.getString("lng").equals("null")) {
				    			map=new HashMap<String, Object>();
								  map.put("list_touxing", datastr_online.getString("avatar"));
								  map.put("list_name", datastr_online.getString("ipstr"));
								  map.put("list_job_num", datastr_online.getString("job_num"));
								  map.put("list_lat", datastr_online.getString("lat"));
								  map.put("list_lng", datastr_online.getString("lng"));
								  map.put("list_state", datastr_online.getString("status"));
								  map.put("list_xinji", datastr_online.getString("level"));
								  map.put("list_jialing", datastr_online.getString("driver_age"));
								  map.put("list_djcs", datastr_online.getString("trade_count"));
								  // A missing, empty or "null" phone is replaced by the
								  // placeholder text so sjxq always finds a value.
								  if (datastr_online.getString("phone")!=null&&!"".equals(datastr_online.getString("phone"))
											&&!"null".equals(datastr_online.getString("phone"))) {
									  map.put("list_phone", datastr_online.getString("phone"));
								  } else {
									  map.put("list_phone", "暂时未录");
								  }
								LatLng p1 = new LatLng(Double.parseDouble(datastr_online.getString("lat")), 
										  Double.parseDouble(datastr_online.getString("lng")));
								// The distance in metres is truncated to an int and floored at 10,
								// e.g. 253.7 m gives "约253米" and 4 m gives "约10米".
								if ((int) DistanceUtil.getDistance(p1, p2)<=10) {
									distanceText="约10米";
								} else {
									distanceText="约"+ (int) DistanceUtil.getDistance(p1, p2)+"米";
								}
								map.put("list_juli", distanceText);
								list.add(map);
			    			}
		    		  }
		    		 //离线
		    		  String data_offline = acessjson.getString("offline");
		    		  JSONArray jsonArray_offline= new JSONArray(data_offline);
		    		  for (int i = 0; i < jsonArray_offline.length(); i++) {
			    		  JSONObject datastr_offline = new JSONObject(jsonArray_offline.get(i).toString());
			    		//判断经纬度，用于定位的点
			    			if (datastr_offline.getString("lat")!=null&&!datastr_offline.getString("lat").equals("")
			    					&&!datastr_offline.getString("lat").equals("null")&&!datastr_offline.getString("lng").equals("null")) {
				    			map=new HashMap<String, Object>();
								  map.put("list_touxing", datastr_offline.getString("avatar"));
								  map.put("list_name", datastr_offline.getString("ipstr"));
								  map.put("list_job_num", datastr_offline.getString("job_num"));
								  map.put("list_lat", datastr_offline.getString("lat"));
								  map.put("list_lng", datastr_offline.getString("lng"));
								  map.put("list_state", datastr_offline.getString("status"));
								  map.put("list_xinji", datastr_offline.getString("level"));
								  map.put("list_jialing", datastr_offline.getString("driver_age"));
								  map.put("list_djcs", datastr_offline.getString("trade_count"));
								  if (datastr_offline.getString("phone")!=null&&!"".equals(datastr_offline.getString("phone"))
											&&!"null".equals(datastr_offline.getString("phone"))) {
									  map.put("list_phone", datastr_offline.getString("phone"));
								  } else {
									  map.put("list_phone", "暂时未录");
								  }
								LatLng p1 = new LatLng(Double.parseDouble(datastr_offline.getString("lat")), 
										  Double.parseDouble(datastr_offline.getString("lng")));
								if ((int) DistanceUtil.getDistance(p1, p2)<=10) {
									distanceText="约10米";
								} else {
									distanceText="约"+ (int) DistanceUtil.getDistance(p1, p2)+"米";
								}
								map.put("list_juli", distanceText);
								list.add(map);
			    			}
		    		  }
		    		  
		             } catch (JSONException | NumberFormatException e) {
		             	e.printStackTrace();
		             }
		              // The first response after a reset draws twice and marks the first draw
		              // done; later responses draw once.
		              if (!indextemp) {
		            	resetOverlay(list);  //第一次将点都覆盖
		            	resetOverlay(list);
		            	indextemp=true;
					}else {
						resetOverlay(list);
					}
				break;
			default:
				break;
			}
		}
	};
}
