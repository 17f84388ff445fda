/*
 * Shows the fare summary when a driving order ends, collects payment and reports the finished
 * order to the server. onCreate reads the order from the "order_ing" preferences, fills the fare
 * views and starts the location client, whose listener stores jobaddress and closes the loading
 * dialog. For vip "1" or "2" it starts network_vipye. Checking wxzf starts network_wxzf and polls
 * the local "temp" status every two seconds through myRunnable. Tapping complete calls bdthread,
 * and on success bdmsgHandler opens DeclarationActivity; onStop then writes the order's status
 * code.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iftytek.TtsDemo;
import com.raltalia.gpsdistance.GPSDistanceApp;
import com.tools.ActionBarTool;
import com.tools.Animation.loading.LoadingDialog;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.rrdj.meter.ui.activity.MyMainActivity;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverCarOverActivity extends MyMainActivity {
	private TextView money1, ysmoney, waitemoney, time, distance, qrtext,mymymyoner;
	private LinearLayout complete,ptyh,vipyh;
	private TextView vipzdjf,vipysm,vipye,vipname;
	private CheckBox gbk, wxzf;
	/**
	 * Order total parsed from the "money" preference; the discount and adjustment math subtracts
	 * from it and never changes it.
	 */
	private int jsmoney;
	/**
	 * vip codes handled below: "0" plain customer, "1"/"2" balance lookup, "3"/"4" fixed 39 or 59
	 * deduction, "5" deduction used up.
	 */
	private String tag = "", sendstr = "", tradenum, money, vip = "0",phone = "",mytime,distance_num,myusernum;
	private Handler handler = null;
	private boolean is_Checked = false;
	private Socket sk = null;
	private BufferedReader reader = null;
	PrintWriter wtr = null;
	public Message msg,msgbd;
	/**
	 * iszfok is set once the poll sees "wxzfok" and then stays true; isbdok is set after a
	 * successful report and picks the status written in onStop.
	 */
	private boolean iszfok = false,isbdok=false;
	private int befoHrous = 0, befoMin = 0;
	private double lat = 0.0, lng = 0.0;
	private MyLocationListenner myListener = new MyLocationListenner();
	SharedPreferences user_num;
	SharedPreferences order_ing;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor order_editor;
	ActionBarTool actionbarTool;
	/**
	 * True when the fetched balance does not cover the fare; it picks viptag "00" over "01" in the
	 * complete click. For vip "3" to "5" no lookup runs, so it stays false.
	 */
	private boolean isvipok=false;
	LocationClient mLocClient;
	LoadingDialog dialog;
	/**
	 * Static, so the two-second guard in isFastClick is shared by every instance of this activity.
	 */
	private static long lastClickTime;
	/**
	 * Description from the location listener; null until the first fix, and checked before a VIP
	 * order may be reported.
	 */
	private String jobaddress;
	/**
	 * 程序初始化
	 */
	@SuppressLint({ "InlinedApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overdriver);
		Constant.setbar_baodan(this);
		dialog = new LoadingDialog(this);
		// Stays open until the location listener receives a non-empty location description.
		dialog.show();
		initBD();
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar_baodan("报单");
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		order_ing = getSharedPreferences("order_ing", MODE_PRIVATE);
		order_editor = order_ing.edit();
		tradenum = CheckMeassageUtills.order_str(this, "tradenum");
		money = order_ing.getString("money", "");
		distance_num = order_ing.getString("distance", "");
		// Wait time in minutes; the default "0" keeps the parse below from failing when the key is
		// missing.
		mytime = order_ing.getString("Waitime", "0"); // 等待的时间
		vip = CheckMeassageUtills.order_str(this, "vip");
		phone = CheckMeassageUtills.order_str(this, "phone");
		
		vipname = (TextView) findViewById(R.id.vipname);// vip优惠名称
		vipysm = (TextView) findViewById(R.id.vipysm);	//优惠应收
		vipzdjf = (TextView) findViewById(R.id.vipzdjf);//总的计费
		vipye = (TextView) findViewById(R.id.vipye);//vip优惠
		
		ptyh = (LinearLayout) findViewById(R.id.ptkh);
		vipyh = (LinearLayout) findViewById(R.id.vipkh);
		ysmoney = (TextView) findViewById(R.id.ysmoney);
		waitemoney = (TextView) findViewById(R.id.waitemoney);
		distance = (TextView) findViewById(R.id.distance);
		qrtext = (TextView) findViewById(R.id.qrtext);
		money1 = (TextView) findViewById(R.id.money1);
		mymymyoner = (TextView) findViewById(R.id.mymymyoner);
		//获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat ("HH     ");     
		Date   curDate  =   new   Date(System.currentTimeMillis());
		String str = formatter.format(curDate);                 
		int hour = Integer.parseInt(str.trim());
		// The three ranges cover hours 0 to 23, so money1 is always set: 22 to 6 shows 59元 and 7
		// to 21 shows 39元.
		if(hour>=22&&hour<24){
			money1.setText("59元");
		}else if(hour>=0&&hour<7){
			money1.setText("59元");
		}else if(hour>=7&&hour<22){
			money1.setText("39元");
		}
		
		time = (TextView) findViewById(R.id.time);
		// 20 yuan per full 30 minutes of waiting; mytime "75" gives 75/30=2, so 40元, shown as
		// "(1小时15分钟)  40元".
		int waitFee = (Integer.parseInt(mytime) / 30) * 20;
		waitemoney.setText("(" + (Integer.parseInt(mytime) / 60) + "小时"
				+ (Integer.parseInt(mytime) % 60) + "分钟)  " + waitFee + "元");
		
		// The default "" for a missing money key makes parseInt throw here, so the order must hold
		// a whole-number amount.
		jsmoney = Integer.parseInt(money);
		ysmoney.setText(Integer.parseInt(money) + "元");
		distance.setText(distance_num + "公里");// 里程数距离
		// tradenum needs at least 12 characters, split 4-2-2-2-2; for example "abcdefghijkl" shows
		// "abcd－ef－gh－ij－kl".
		time.setText(tradenum.substring(0, 4) + "－" + tradenum.substring(4, 6)
				+ "－" + tradenum.substring(6, 8) + "－"
				+ tradenum.substring(8, 10) + "－" + tradenum.substring(10, 12));
		// 优惠显示
		if("0".equals(vip))
		{	ptyh.setVisibility(View.VISIBLE);
			vipyh.setVisibility(View.GONE);
		}else{
			ptyh.setVisibility(View.GONE);
			vipyh.setVisibility(View.VISIBLE);
			vipzdjf.setText(jsmoney+"/元");
			// The balance arrives later through msgHandler's ptvipye case, which fills vipysm,
			// vipye and isvipok.
			if("1".equals(vip)||"2".equals(vip))//vip用戶
			{
				new Thread(network_vipye).start();
			} else if ("3".equals(vip)) {// 39优惠
				// The receivable is clamped at zero: a total of 50 shows 11/元 and a total of 30
				// shows 0/元.
				int temp_m = jsmoney - 39;
				if (temp_m >= 0) {
					vipysm.setText(temp_m + "/元");
				} else {
					vipysm.setText("0/元");
				}
				vipname.setText("V I P优惠：");
				vipye.setText("39/元");
				TtsDemo.onSpeek("尊贵的人保客户，本次代驾享受三十九元优惠。", GPSDistanceApp.mTts);
			} else if ("4".equals(vip)) {// 59优惠
				int temp_m = jsmoney - 59;
				if (temp_m >= 0) {
					vipysm.setText(temp_m + "/元");
				} else {
					vipysm.setText("0/元");
				}
				vipname.setText("V I P优惠：");
				vipye.setText("59/元");
				TtsDemo.onSpeek("尊贵的人保客户，本次代驾享受五十九元优惠。", GPSDistanceApp.mTts);
			} else if ("5".equals(vip)) {// 用完优惠5次
				vipysm.setText(jsmoney + "/元");
				vipname.setText("V I P优惠：");
				vipye.setText("0/元");
				TtsDemo.onSpeek("尊贵的人保客户，您的优惠次数已用完，本次代驾服务不享受优惠。", GPSDistanceApp.mTts);
			}

		}
		gbk = (CheckBox) findViewById(R.id.gbk); // 改变金额
		gbk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking does nothing here; the box is only unchecked again by the dialog's
				// cancel.
				if (!isChecked) {
					return;
				}
				MyDialog.showAlertViewGBK(DriverCarOverActivity.this,
						R.drawable.dialog_icon, "请输入金额", null, "关  闭",
						new String[] { "确  认" },
						new MyDialog.OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								if (result.length() > 0) {
									// Only the displayed receivable changes: total 100 with input
									// 30 shows 70元, and input 120 shows 0元. Non-digit input makes
									// parseInt throw.
									if (Integer.parseInt(result) >= jsmoney) {
										ysmoney.setText("0元");
									} else {
										ysmoney.setText((jsmoney - Integer
												.parseInt(result))
												+ "元");
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"请输入有效金额", Toast.LENGTH_SHORT)
											.show();
								}
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
								// Cancel restores the full order amount and clears the box, so the
								// dialog can be opened again.
								ysmoney.setText(Integer.parseInt(money) + "元");
								gbk.setChecked(false);
							}
						});

			}
		});
		wxzf = (CheckBox) findViewById(R.id.wxzf); // 微信支付
		wxzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
					// Plain orders send the integer total. VIP orders send the text of vipysm,
					// which may end in "/元"; network_wxzf strips that suffix.
					if("0".equals(vip)){
						sendstr = "0112"+myusernum+"tradenum"+tradenum+"money"+jsmoney;
					}else{
						sendstr = "0112"+myusernum+"tradenum"+tradenum+"money"+vipysm.getText().toString();
					}
					System.out.println("发送支付亲求"+sendstr);
					// Clears the "temp" status before polling starts, so myRunnable reacts only to
					// a "wxzfok" written after this request.
					new CarManger_SqlHelper(DriverCarOverActivity.this).updateStatus("", "temp");
					new Thread(network_wxzf).start();
					is_Checked = true;
					handler = new Handler();
					handler.post(myRunnable);
				} else {
					is_Checked = false;
				}
			}
		});
		complete = (LinearLayout) findViewById(R.id.mycomplete); // 支付完成
		complete.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// Stores the wait fee computed in onCreate with the other order data before the
				// report is sent.
				order_editor.putString("waitemoney",
						waitFee + "");
				order_editor.commit();
				if (handler != null) {
					handler.removeCallbacks(myRunnable);
					handler = null;
				}
				
				qrtext.setText("已支付");
				String zifei = "";
				// Pads the integer amount to four digits plus ".00": "85" gives "0085.00" and
				// "120" gives "0120.00". Any other length leaves zifei empty.
				if (money.length() == 2) {
					zifei = "00" + money + ".00";
				} else if (money.length() == 3) {
					zifei = "0" + money + ".00";
				} else if (money.length() == 4) {
					zifei = money + ".00";
				}
				
				// A second tap within two seconds of an accepted one is ignored.
				if(isFastClick()){
					
				}else{
					// Plain orders are reported even without a location, using placeholder text.
					// VIP orders wait for a real description and otherwise show a toast.
					if("0".equals(vip)){
						if (jobaddress!=null&&!jobaddress.equals("")&&!jobaddress.equals("null")) {
							bdthread(zifei,"00");
						}else{
							jobaddress = "为获取到具体位置信息";
							bdthread(zifei,"00");
						}
					}else{
						if(!isvipok){
							if (jobaddress!=null&&!jobaddress.equals("")&&!jobaddress.equals("null")) {
								bdthread(zifei,"01");
							}else{
								Toast.makeText(DriverCarOverActivity.this,
										"正在获取报单位置，请稍后重试！",
										Toast.LENGTH_SHORT).show();
							}
							
						}else{
							if (jobaddress!=null&&!jobaddress.equals("")&&!jobaddress.equals("null")) {
								bdthread(zifei,"00");
							}else{
								Toast.makeText(DriverCarOverActivity.this,
										"正在获取报单位置，请稍后重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				
			}
		});
		
	}
	//判断双击问题
	
	public static synchronized boolean isFastClick() {
		// The first call, with lastClickTime at 0, always returns false and records the time.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * Only the exact reply "success" counts as reported. Any other reply, or a failed request,
	 * sends the failure message.
	 */
	public void bdthread(final String zifei,final String _vip) {
		// The message is taken before the thread starts and is sent exactly once, on success,
		// failure or exception.
		msgbd = bdmsgHandler.obtainMessage();
	new Thread() {
		@Override
		public void run() {
			// jobnum, the wait text and the address are URL-encoded twice. The waittime value is
			// money1's base-fare text followed by the encoded waitemoney text. tradenum, zifei and
			// distance_num go in as they are.
			String url = Constant.rrdjIP + "handerTrade.htm?"
					+ "jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum))+"&tradenum="+tradenum
					+ "&money="+zifei+"&viptag="+_vip+"&waittime="
					+money1.getText().toString().trim()+URLEncoder.encode(URLEncoder.encode(waitemoney.getText().toString()))+"&address="+URLEncoder.encode(URLEncoder.encode(jobaddress))+"&mile="+distance_num;
			System.out.println("time:" + waitemoney.getText().toString());
			System.out.println("address:" + order_ing.getString("jopadderss", ""));
			System.out.println("mile:" + distance_num);
			try {
				
				System.out.println(url);
				String s = HttpUtils.httpGet(url);
				System.out.println(s);
				if ("success".equals(s)) {
					msgbd.arg2 = R.string.bdcg;
					bdmsgHandler.sendMessage(msgbd);
				} else {
					msgbd.arg2 = R.string.bdsb;
					bdmsgHandler.sendMessage(msgbd);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				msgbd.arg2 = R.string.bdsb;
				bdmsgHandler.sendMessage(msgbd);
			}
		}
	}.start();
}
	/**
	 * 在主线程中接收后台线程发送的信息，并更新UI
	 */
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// String resource IDs serve as the message codes, carried in arg1.
			switch (msg.arg1) {
			case R.string.zfqqok:// 支付请求成功
				// obj holds the payment link taken from the reply after "url".
				final String url = msg.obj.toString();
				System.out.println("扫一扫"+url);
				MyDialog.showAlertView2wm(DriverCarOverActivity.this,url,"微信扫一扫支付", new MyDialog.OnAlertViewClickListener() {

					@SuppressLint("ShowToast")
					@Override
					public void cancel() {
						// Closing the QR dialog unchecks the box and stops polling, so a later
						// check starts a fresh request.
						wxzf.setChecked(false);
						is_Checked = false;
						if (handler != null) {
							handler.removeCallbacks(myRunnable);
							handler = null;
						}
						System.out.println("sssssssss");
					}

					@Override
					public void confirm(String result) {
						System.out.println("ddddddddd");
					}
				});
				break;
			case R.string.zfqqno:// 支付请求失败
				Toast.makeText(
						DriverCarOverActivity.this,
						getResources()
								.getString(R.string.zfqqno),
						Toast.LENGTH_SHORT).show();
				break;
			case R.string.vipye:// vip用户余额
				// Integer comparison: a balance of 100 against a fare of 80 shows 0 and clears
				// isvipok; 50 against 80 shows 30 and sets isvipok.
				String vipmoney = msg.obj.toString();
				int ys = Integer.parseInt(money);
				int ye = Integer.parseInt(vipmoney);
				if (ye - ys >= 0) {
					isvipok = false;
					vipysm.setText("0");
				} else {
					isvipok = true;
					vipysm.setText((ys - ye) + "");
				}
				vipzdjf.setText(ys+"");
				vipye.setText(vipmoney+"");
				break;
			case R.string.ptvipye:
				String ptvip = msg.obj.toString();
				// Float math: fare 80 and balance 50.5 show "29.5/元", set isvipok and speak the
				// low-balance prompt.
				float ptys = Float.parseFloat(money);
				float ptye = Float.parseFloat(ptvip);
				if (ptye - ptys >= 0) {
					isvipok = false;
					vipysm.setText("0/元");
					TtsDemo.onSpeek("尊敬的vip用户，本次代驾费将从您的账户余额扣除。", GPSDistanceApp.mTts);
				} else {
					isvipok = true;
					vipysm.setText((ptys-ptye) +"/元");
					TtsDemo.onSpeek("尊敬的vip用户，您的账户余额不足，您可以选择现金支付。", GPSDistanceApp.mTts);
				}
				vipname.setText("账户余额：");
				vipye.setText(ptye+"/元");
				break;
			}
		}
	};
	Runnable network_vipye = new Runnable() {
		@Override
		public void run() {
			// On an exception nothing is sent, so the VIP fields keep their initial text.
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "customerBalance.htm";
			System.out.println(url);
			try {
				// The customer phone is passed to HttpUtils.httpJson together with the balance
				// URL.
				String s = HttpUtils.httpJson(url,phone);
				System.out.println("vip余额请求返回："+s);
				msg.arg1 = R.string.ptvipye;
				msg.obj = s.trim()+"";
				msgHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * The reply is URL-decoded, and its first six characters select the outcome. "021201" carries
	 * the QR link after the text "url", "021202" means refused, and the prefix "0214" carries a
	 * balance. A failed request, or a reply shorter than six characters, toasts zfqqno. The amount
	 * asked for is the one in sendstr, the discounted one for a VIP order.
	 */
	Runnable network_wxzf = new Runnable() {
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
			// The amount is everything after the last "money" in sendstr, minus "/元"; for example
			// "...money48/元" gives "48".
			String url = Constant.rrdjIP + "customerPay.htm?"+"tradenum="+tradenum+"&money="+sendstr.substring(sendstr.lastIndexOf("money")+5).replace("/元", "");
			System.out.println(url);
			try {
				String s = HttpUtils.httpGet(url);
				String line = URLDecoder.decode(s);
				System.out.println("支付请求返回："+line);
				String linetemp = line.substring(0,6);
				// 支付请求成功
				if (linetemp.equals("021201")) {
					msg.arg1 = R.string.zfqqok;
					// Everything after the first "url" in the decoded reply becomes the QR
					// content.
					msg.obj = line.substring(line.indexOf("url")+3,line.length());
					msgHandler.sendMessage(msg);
				} else if (linetemp.equals("021202")) {// 支付请求失败
					msg.arg1 = R.string.zfqqno;
					msgHandler.sendMessage(msg);
				}else if ("0214".equals(line.substring(0, 4))) {
					msg.arg1 = R.string.vipye;
					msg.obj = line.substring(4,line.length());
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.arg1 = R.string.zfqqno;
				msgHandler.sendMessage(msg);
			}
		}
	};
	private Runnable myRunnable = new Runnable() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void run() {
			if (is_Checked) {
				// It reschedules before checking, so it runs every two seconds until is_Checked
				// turns false or the callbacks are removed.
				handler.postDelayed(this, 2000);// 每两秒执行一次runnable.
				String wxzf = CheckMeassageUtills
						.sql_str(DriverCarOverActivity.this,
								"temp");
				System.out.println("在运行。。" + wxzf);
				// The iszfok guard shows the success dialog once; each later tick only updates the
				// two labels.
				if (wxzf.equals("wxzfok") && iszfok == false) {
					MyDialog.rwmdialog.dismiss();
					MyDialog.showTimeAlertDialog(
							DriverCarOverActivity.this, 0,
							"支付成功", "秒后自动跳转页面或", "手动跳转", 1, null);
					iszfok = true;
				} else if (iszfok) {
					qrtext.setText("已支付");
					mymymyoner.setText("已收金额");
				}
			}
		}
	};
	private final Handler bdmsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msgbd) {
			System.out.println("bdmsgHandler");
			// Report results are keyed on arg2, unlike msgHandler, which uses arg1.
			switch (msgbd.arg2) {
			case R.string.bdsb:
				System.out.println(msgbd.obj);
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.bdsb),
						Toast.LENGTH_SHORT).show();
				break;
			case R.string.bdcg:
				qrtext.setText("报单成功");
				System.out.println(">>>" + msgbd.obj);
				isbdok=true;
				// Reached only on a "success" reply; isbdok is set first so that onStop writes
				// status "0".
				openDeclaration();
				break;
			}
		}
	};

	/**
	 * 报单成功，跳入报单界面
	 */
	private void openDeclaration() {
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.bdcg),
				Toast.LENGTH_SHORT).show();
		// Resets the stored wait time so the next order starts with no waiting.
		order_editor.putString("Waitime", "0");
		order_editor.commit();
		Intent intent = new Intent(this, DeclarationActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 初始化定位服务
	 */
	private void initBD() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Asks for a fix every 1000 ms in bd09ll coordinates, with address and location
		// description. The description becomes jobaddress.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		//设置发起定位请求的间隔，单位ms
		option.setScanSpan(1000);
		//禁用缓存定位
		option.disableCache(true);
		option.setIsNeedLocationDescribe(true);
		//需要位置描述信息

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {

		// Forces landscape and restarts the location client that onStop stopped.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Runs on every stop, including when the app goes to the background: status "0" after a
		// successful report, "4" otherwise, for this tradenum.
		if(isbdok==true){
			User_SqlHelper Helper = new User_SqlHelper(
					this);
			Helper.updateStatus("0", tradenum);
		}else{
			User_SqlHelper Helper = new User_SqlHelper(
					this);
			Helper.updateStatus("4", tradenum);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onStop();
	}

	/**
	 * 程序退出时调用
	 */
	@Override
	protected void onDestroy() {
		// Stops the payment polling so it does not run after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacks(myRunnable);
		}
		super.onDestroy();
	}

	/**
	 * 位置信息监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * 位置信息有变动时调用，记录报单位置
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			String city = location.getCity();
			// Overwritten on every fix, so bdthread reports the latest description.
			jobaddress = location.getLocationDescribe();
			// The city is only put into the editor here; it is saved by the next commit on
			// order_editor, in the complete click or openDeclaration.
			order_editor.putString("city", city);
			// The same non-empty check as the report code, including the literal text "null"; only
			// a usable description closes the loading dialog.
			if (jobaddress!=null&&!jobaddress.equals("")&&!jobaddress.equals("null")) {
				System.out.println("jobaddress：" + jobaddress);
				dialog.dismiss();
			}else{
				System.out.println("jobaddress：null");
			}
		}

		public void onReceivePoi(BDLocation location) {
		}
	}
}
