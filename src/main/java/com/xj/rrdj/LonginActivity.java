/*
 * Signs a user in. After checking that the password has six characters, a background thread sends
 * the trimmed user name, password and device id to applogin.htm. The reply is mapped to a string
 * resource id carried in arg1. msgHandler turns that id into a toast of the same resource, or on
 * success stores the credentials and opens MainTabActivity. The saved "mynum" and "password"
 * values are what other screens later read back from the "user_num" preferences.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tools.ActionBarTool;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;

import java.net.Socket;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public class LonginActivity extends Activity {
	EditText username,password;
	ActionBarTool actionbarTool;
	boolean isRun=true;
	SharedPreferences user_num,job_data;
	SharedPreferences.Editor editor,job_data_edit;
    Socket socket;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		actionbarTool = new ActionBarTool(LonginActivity.this);
		actionbarTool.setUsuActionBar("登录");
		user_num = getSharedPreferences("user_num",MODE_PRIVATE);
		editor = user_num.edit();

		job_data = getSharedPreferences("job_data",MODE_PRIVATE);
		job_data_edit = job_data.edit();

		Button login = (Button) findViewById(R.id.btn_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Length is checked before trimming, so leading or trailing spaces count toward
				// the six characters.
				if(password.getText().length()!=6){
					Toast.makeText(LonginActivity.this.getApplicationContext(), "请输入六位有效密码", Toast.LENGTH_SHORT).show();
				}else{
					// Read on the UI thread and made final so the worker thread can capture them.
					final String user_back = username.getText().toString().trim();
					final String pass_back = password.getText().toString().trim();
					// 在子线程中请求登录接口
					new Thread(){
						public void run() {
							Message msg = msgHandler.obtainMessage();
							try{
								// The user name is URL-encoded twice and the password once; vcode
								// carries the device id from Imei().
								String url = Constant.rrdjIP+"applogin.htm?"+
										"username="+URLEncoder.encode(URLEncoder.encode(user_back))+
										"&password="+URLEncoder.encode(pass_back)+
										"&vcode="+Imei();
								String result = HttpUtils.httpGet(url);
								// Only the first four characters are compared; on a match the text
								// after index 4 becomes msg.obj and is later passed to
								// RrdjDateUtil.setUserDate.
								if("ture".equals(result.substring(0, 4))){
									String result_str = result.substring(4, result.length());
									// String resource ids also serve as message codes, so the
									// handler can show the matching text by the same id.
									msg.arg1 = R.string.login;
									msg.obj = result_str;
									msgHandler.sendMessage(msg);
								}else if("active_error".equals(result)){
									msg.arg1 = R.string.userstop;
									msgHandler.sendMessage(msg);
								}else if("v_error".equals(result)){
									msg.arg1 = R.string.vmyc;
									msgHandler.sendMessage(msg);
								}else if("pwd_error".equals(result)){
									msg.arg1 = R.string.passerror;
									msgHandler.sendMessage(msg);
								}else if("pwd_error".equals(result)){
									msg.arg1 = R.string.nouser;
									msgHandler.sendMessage(msg);
								}else if("error".equals(result)){
									msg.arg1 = R.string.nouser;
									msgHandler.sendMessage(msg);
								}else{
									msg.arg1 = R.string.fwqwh;
									msgHandler.sendMessage(msg);
								}
							}catch(Exception e){
								e.printStackTrace();
								msg.arg1 = R.string.fwqwh;
								msgHandler.sendMessage(msg);
							} 
						};
					}.start();

				}
			} 
		});
	}
	 //获取手机imei
	public String Imei(){
		// Returns the device id reported by TelephonyManager, which is sent to the server as
		// vcode.
		TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * 自定义Handler，用来接收msg
	 */
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		// Runs on the main thread, where the handler was created; every code except login shows a
		// toast of the resource with that id.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.login:
				// The value returned by setUserDate is what redirectTo stores under "pwdstr".
				redirectTo(RrdjDateUtil.setUserDate(LonginActivity.this, msg.obj.toString()));
				break;
			case R.string.nouser:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.nouser), Toast.LENGTH_SHORT).show();
				break;
			case R.string.passerror:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.passerror), Toast.LENGTH_SHORT).show();
				break;
			case R.string.vmyc:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.vmyc), Toast.LENGTH_SHORT).show();
				break;
			case R.string.fwqwh:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.fwqwh), Toast.LENGTH_SHORT).show();
				break;
			case R.string.userstop:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.userstop), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 保存登录信息并跳转到主界面
	 * 
	 * @param pwdstr
	 */
	private void redirectTo(String pwdstr){
		// Stores the trimmed fields and commits synchronously before starting MainTabActivity;
		// finishing afterwards removes the login screen from the back stack.
		editor.putString("mynum", username.getText().toString().trim());
		editor.putString("password", password.getText().toString().trim());
		editor.putString("pwdstr", pwdstr);
		editor.commit();

		Intent intent = new Intent(this, MainTabActivity.class);  
		startActivity(intent);
		this.finish(); 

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
		// Forces portrait on every resume, calling the setter only when the current request
		// differs.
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
