/*
 * Runs the order screen: it opens a new order for a customer phone number and links to the lists
 * of reported and unreported orders. Opening an order runs in steps. onClick checks a static flag
 * and the saved order state, a dialog collects an 11-character phone number, openNewOrder calls
 * the server's opentrade endpoint on a worker thread, and msgHandler acts on the result on the
 * main thread. The worker stores the level parsed from the reply in isvip and the handler reads
 * it, so isvip and phoneedit are shared between the two threads. On success the local user table
 * is replaced with a row for the new trade, and OrderingPageActivity starts.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.gpsdistance.GPSDistanceApp;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.DateUtil;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.tools.MyDialog.OnAlertViewClickListener;
import com.xj.rrdj.activity.WbddActivity;
import com.xj.rrdj.activity.YbddActivity;
import com.xj.service.MyPushReceiver;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLEncoder;

public class OrderFragment extends Activity implements OnClickListener {
	Context context;
	Socket socket;
	private Button ybdd, wbdd, dtdd, neworder;
	BufferedReader rdr = null;
	PrintWriter wtr = null;
	boolean isRun = true;
	private GPSDistanceApp mApp;
	SharedPreferences user_num, order_ing;
	SharedPreferences.Editor editor, order_editor;
	private String phoneedit = "";
	public LinearLayout other_action_layout;
	Handler mhandler,mhandlerSend;
	private TextView maintitle;
	User_SqlHelper user_SqlHelper;
	private String isvip="0";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_order);
		mApp = (GPSDistanceApp) getApplication();
		maintitle = (TextView) findViewById(R.id.maintitle);
		maintitle.setText("订单");
		other_action_layout = (LinearLayout) findViewById(R.id.other11_action_layout);
		// The background is set to Theme only when DateUtil.date() returns false. Otherwise the
		// layout's own background stays.
		if (!DateUtil.date()) {
			other_action_layout.setBackground(getResources().getDrawable(
					R.color.Theme));
		}
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		// The saved "mynum" value, or empty if none is saved, is sent later as jobnum in
		// openNewOrder.
		myusernum = user_num.getString("mynum", "");
		order_ing = getSharedPreferences("order_ing", MODE_PRIVATE);
		order_editor = order_ing.edit();
		user_SqlHelper = new User_SqlHelper(this);

		ybdd = (Button) findViewById(R.id.ybdd);
		wbdd = (Button) findViewById(R.id.wbdd);
		dtdd = (Button) findViewById(R.id.dtdd);
		neworder = (Button) findViewById(R.id.neworder);

		ybdd.setOnClickListener(this);
		wbdd.setOnClickListener(this);
		dtdd.setOnClickListener(this);
		neworder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neworder:
			// While MainTabActivity.isxxmoney is set, the showxxbz dialog replaces the whole
			// new-order flow.
			if (MainTabActivity.isxxmoney) {
				MainTabActivity.showxxbz(OrderFragment.this);
			} else {
				String order_str_status = CheckMeassageUtills.order_str(
						OrderFragment.this, "state");
				// A new order may open only when the saved order state is empty or "0". Any other
				// state gets the unreported-order toast instead.
				if ("".equals(order_str_status) || "0".equals(order_str_status)) {
					MyDialog.showAlertViewNewOrde(OrderFragment.this,
							R.drawable.dialog_icon, "开启新订单", null, "关  闭",
							new String[] { "确  认" },
							new OnAlertViewClickListener() {
								@SuppressLint("ShowToast")
								@Override
								public void confirm(String str) {
									// Only the length is checked, so any 11-character input is
									// accepted. It is kept in phoneedit so that msgHandler can
									// store it with the trade.
									if (str.length() == 11) {
										phoneedit = str;
										openNewOrder(phoneedit);
									} else {
										Toast.makeText(OrderFragment.this,
												"请输入11位有效的电话号码",
												Toast.LENGTH_SHORT).show();
									}
								}
								@SuppressLint("ShowToast")
								@Override
								public void cancel() {

								}
							});
				} else {
					Toast.makeText(OrderFragment.this, "你有未报订单,无法开启请订单",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.ybdd:
			Intent ybddintent = new Intent();
			ybddintent.setClass(OrderFragment.this, YbddActivity.class);
			startActivity(ybddintent);
			break;
		case R.id.wbdd:
			Intent intent = new Intent();
			intent.setClass(OrderFragment.this, WbddActivity.class);
			startActivity(intent);
			break;
		}
	}

	private String myusernum;
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 carries a string resource id that serves as the result code: neworder means
			// success and neworderno means failure.
			switch (msg.arg1) {
			case R.string.neworder:
				Toast.makeText(OrderFragment.this,getResources().getString(R.string.neworder), Toast.LENGTH_SHORT).show();
				mApp.startUpLatLngService(true);
				// obj holds the trade number that openNewOrder cut from the server reply.
				String tradenum = msg.obj.toString();
				String phone = phoneedit;
				String lat = order_ing.getString("mylat", "");
				String lng = order_ing.getString("mylng", "");
				String jopadderss = order_ing.getString("jopadderss", "");
				// The table is cleared before the insert, so afterwards it holds at most this
				// trade's row. A row is added only when isvip is one of "0" to "5".
				user_SqlHelper.deleteAllData();
				// The branches differ only in the second argument, which is the isvip level.
				if ("0".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "0", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}else if("1".equals(isvip)){
					user_SqlHelper.add_user(tradenum, "1", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}else if("2".equals(isvip)){
					user_SqlHelper.add_user(tradenum, "2", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}else if("3".equals(isvip)){
					user_SqlHelper.add_user(tradenum, "3", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}else if("4".equals(isvip)){
					user_SqlHelper.add_user(tradenum, "4", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}else if("5".equals(isvip)){
					user_SqlHelper.add_user(tradenum, "5", phone, lat, lng,
							jopadderss, "2", "1", "rrdj", "rrdj", "rrdj",
							"rrdj");
				}
				CarManger_SqlHelper carManger_SqlHelper = new CarManger_SqlHelper(OrderFragment.this);
				// Marks work as started. The next lines switch WorkFragment's static button, text
				// and icon to the stop-work state to match.
				carManger_SqlHelper.updateStatus("yes", "startWork");
				WorkFragment.startwork.setBackgroundResource(R.drawable.corners_myred);
				WorkFragment.sartwork.setText("停止工作");
				WorkFragment.image_ss.setImageResource(R.drawable.ico_stop);
				Intent intent = new Intent();
				intent.setClass(OrderFragment.this, OrderingPageActivity.class);
				startActivity(intent);
				break;
			case R.string.neworderno:
				Toast.makeText(OrderFragment.this, "开启新订单失败",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private void openNewOrder(final String send_str) {
		// The message is obtained once on the caller's thread, then filled in and sent from the
		// worker. Each path sends it at most once.
		final Message msg = msgHandler.obtainMessage();
		new Thread() {
			public void run() {
				// jobnum and address are URL-encoded twice, while phone and did are added as they
				// are.
				String url = Constant.rrdjIP + "opentrade.htm?phone="
						+ send_str + "&" + "jobnum="
						+ URLEncoder.encode(URLEncoder.encode(myusernum))
						+ "&" + "did=" + MyPushReceiver.xtdid
						+ "&" + "version=" + getString(R.string.vnum)+ "&address="
						+ URLEncoder.encode(URLEncoder.encode(order_ing.getString("jopadderss", "")));
				String ret = "";
				try {
					ret = HttpUtils.httpGet(url);
					// a reply is "success0" plus the vip level, followed by the trade number
					if (ret.startsWith("success01")) {
						// isvip is set before sendMessage because the handler reads it when it
						// builds the user row.
						isvip = "1";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}else if(ret.startsWith("success00")){
						isvip = "0";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}else if(ret.startsWith("success02")){
						isvip = "2";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}else if(ret.startsWith("success03")){
						isvip = "3";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}else if(ret.startsWith("success04")){
						isvip = "4";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}else if(ret.startsWith("success05")){
						isvip = "5";
						msg.arg1 = R.string.neworder;
						msg.obj = ret.substring(9, ret.length());
						msgHandler.sendMessage(msg);
						MainTabActivity.istart = true;
					}
					else if ("error".equals(ret)) {
						msg.arg1 = R.string.neworderno;
						msgHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg1 = R.string.neworderno;
					msgHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen resets the level to "0" until the next server reply sets it.
		isvip = "0";
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
