/*
 * Runs a splash screen that fades the logo in over two seconds. When the fade ends with a network
 * available, it goes to login if no account number is stored. Otherwise it starts networkTask on a
 * new thread, which sends the stored account, password and device id to the login endpoint. The
 * thread reports through a Message whose arg1 is a string resource id, and msgHandler acts on it
 * on the main thread. Failures show a toast and open login. Success stores the result and opens
 * MainTabActivity. With no network it shows a toast and stays on this screen.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;

import java.net.URLEncoder;

public class WelcomeActivity extends Activity {

	/**
	 * Holds "mynum" and "password", which are read at startup, and receives "pwdstr" after a
	 * successful login.
	 */
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	SharedPreferences job_data;
	SharedPreferences.Editor job_data_edit;

	// 定义变量
	private String user_back;
	private String pass_back;

	@Override
	@SuppressLint("CommitPrefEdits")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loading);
		Constant.setbar(this);

		user_num = getSharedPreferences("user_num", Activity.MODE_PRIVATE);
		editor = user_num.edit();
		job_data = getSharedPreferences("job_data", Activity.MODE_PRIVATE);
		job_data_edit = job_data.edit();

		// Read once here. networkTask sends these copies, not later changes.
		user_back = user_num.getString("mynum", "");
		pass_back = user_num.getString("password", "");
		
		ImageView view = (ImageView) findViewById(R.id.logo);
		AlphaAnimation aa = new AlphaAnimation(0.01f, 1f);//渐变展现启动屏  
		aa.setDuration(2000);  
		view.startAnimation(aa);  
		aa.setAnimationListener(new Animation.AnimationListener() {  
		    @Override  
		    public void onAnimationEnd(Animation arg0) {  
		    	
		    	if (Constant.isNetworkAvailable(WelcomeActivity.this)) {
		    		// An empty stored account number means no saved login, so the user goes
		    		// straight to the login screen.
		    		if (user_num.getString("mynum", "").equals("")) {  
			    		redirectTologin();  
			    	} else {  
			    		new Thread(networkTask).start(); 
			    	} 
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
		    	
		    }  
		    @Override  
		    public void onAnimationRepeat(Animation animation) {  
		    }  
		    @Override  
		    public void onAnimationStart(Animation animation) {  
		    }  
			});

	}

	/**
	 * 跳转到登录界面
	 */
	private void redirectTologin() {
		Intent intent = new Intent(this, LonginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 跳转到主界面
	 */
	private void redirectTomain(String pwdstr) {
		// commit writes synchronously, so "pwdstr" is saved before this activity finishes.
		editor.putString("pwdstr", pwdstr);
		editor.commit();
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs off the main thread because the HTTP call blocks. It never touches views and instead
	 * posts every outcome to msgHandler.
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Message msg = msgHandler.obtainMessage();

			String url;
			try {
				// The username is URL-encoded twice and the password once. vcode carries the
				// device id from Imei.
				url = Constant.rrdjIP + "applogin.htm?" + "username=" + URLEncoder.encode(URLEncoder.encode(user_back)) + "&password=" + URLEncoder.encode(pass_back)
						+ "&vcode=" + Imei();
				String str = HttpUtils.httpGet(url);

				// The first four characters act as a success marker, and the rest becomes msg.obj.
				// A reply shorter than four characters, or a null one, throws and ends in the
				// catch below. Exact-match replies map to specific messages, and anything else
				// maps to fwqwh.
				if ("ture".equals(str.substring(0, 4))) {

					String result_str = str.substring(4, str.length());
					msg.arg1 = R.string.login;
					msg.obj = result_str;
					msgHandler.sendMessage(msg);
				}  else if ("active_error".equals(str)) {
					msg.arg1 = R.string.userstop;
					msgHandler.sendMessage(msg);
				} else if ("v_error".equals(str)) {
					msg.arg1 = R.string.vmyc;
					msgHandler.sendMessage(msg);
				} else if ("pwd_error".equals(str)) {
					msg.arg1 = R.string.passerror;
					msgHandler.sendMessage(msg);
				} else if ("pwd_error".equals(str)) {
					msg.arg1 = R.string.nouser;
					msgHandler.sendMessage(msg);
				} else if ("error".equals(str)) {
					msg.arg1 = R.string.nouser;
					msgHandler.sendMessage(msg);
				} else {
					msg.arg1 = R.string.fwqwh;
					msgHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.arg1 = R.string.fwqwh;
				msgHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts and start activities. Each failure id shows its own string and returns to login. The
	 * login id passes the payload to RrdjDateUtil.setUserDate and stores what it returns as
	 * "pwdstr".
	 */
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.userstop:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.userstop), Toast.LENGTH_SHORT).show();
				redirectTologin();
				break;
			case R.string.passerror:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.passerror), Toast.LENGTH_SHORT).show();
				redirectTologin();
				break;
			case R.string.nouser:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.nouser), Toast.LENGTH_SHORT).show();
				redirectTologin();
				break;
			case R.string.vmyc:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.vmyc), Toast.LENGTH_SHORT).show();
				redirectTologin();
				break;
			case R.string.fwqwh:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.fwqwh), Toast.LENGTH_SHORT).show();
				redirectTologin();
				break;
			case R.string.login:
				redirectTomain(RrdjDateUtil.setUserDate(WelcomeActivity.this, msg.obj.toString()));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * android imei
	 */

	public String Imei() {
		// Returns the TelephonyManager device id. Reading it needs the phone-state permission.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getDeviceId();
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

		// Portrait is requested before super.onResume, and only when the current request differs.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
