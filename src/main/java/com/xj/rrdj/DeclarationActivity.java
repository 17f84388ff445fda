/*
 * Lets a user confirm an order. Tapping the complete area marks the stored trade number with state
 * "0", then checks the saved account on the server off the main thread. A reply starting with
 * "true" passes the rest to RrdjDateUtil.setUserDate and closes the screen, while a failure shows
 * a toast. The worker thread and the UI talk only through msgHandler, with arg1 set to 0 for
 * success and 1 for failure.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;
import com.xj.rrdj.meter.ui.activity.MyMainActivity;

import java.net.URLEncoder;

public class DeclarationActivity extends MyMainActivity{
	ActionBarTool actionbarTool;
	SharedPreferences user_num,job_data;
	SharedPreferences.Editor editor,job_data_edit;
	private String myusernum;
	private String pass_back;
	private LinearLayout complete;
	private String tradenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.declaration);

		actionbarTool = new ActionBarTool(DeclarationActivity.this);
		actionbarTool.setUsuActionBar("提交说明");

		// Account number and password come from the "user_num" preferences, where the login screen
		// stores them; both are empty if nothing was saved.
		user_num = getSharedPreferences("user_num",MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pass_back = user_num.getString("password", "");
		tradenum = CheckMeassageUtills.order_str(this, "tradenum");

		job_data = getSharedPreferences("job_data",MODE_PRIVATE);
		job_data_edit = job_data.edit();

		complete=(LinearLayout)findViewById(R.id.complete);
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The order state is updated before the server check starts, so it is set even if
				// the network request fails.
				CheckMeassageUtills.updateOrderState(DeclarationActivity.this, "0", tradenum);
                new Thread(networkTask).start();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onResume() {
		if (this.getRequestedOrientation() != 8192) {
			this.setRequestedOrientation(8192);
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
	 /**
	  * Runs on a background thread because the HTTP call blocks; results reach the UI only through
	  * msgHandler.
	  */
	 Runnable networkTask = new Runnable() {
		// 新线程处理
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
	        String url = Constant.rrdjIP+"checkDriver.htm?"+
	        		"jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum))+
	        		"&pwd="+URLEncoder.encode(pass_back);
			try{
				String result = HttpUtils.httpGet(url);
				// A reply shorter than four characters makes substring throw, which the catch
				// reports as failure; for a reply of "trueABC" the text "ABC" becomes msg.obj.
				if("true".equals(result.substring(0, 4))){
					String result_str = result.substring(4, result.length());
					msg.arg1 = 0;
					msg.obj = result_str;
					msgHandler.sendMessage(msg);
				}else if("error".equals(result)){
					msg.arg1 = 1;
					msgHandler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
				msg.arg1 = 1;
				msgHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may finish the activity.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("msgHandler");
			switch (msg.arg1) {
			case 0:
				RrdjDateUtil.setUserDate(DeclarationActivity.this, msg.obj.toString());
				DeclarationActivity.this.finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "每日订单信息更新未成功,请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
