/*
 * Lets the user spend beans on one of six fixed packages. onCreate loads the account fields from
 * the "user_num" preferences and the bean balance from "job_data". Each button sets beans to its
 * package cost, checks it against bean_num and then asks for confirmation. Confirming starts
 * networkTask on a background thread, which posts the redemption and reports the result to
 * msgHandler on the main thread. On success msgHandler starts datauserTask, which fetches the
 * account record. usermsgHandler passes that record to RrdjDateUtil.setUserDate, then rereads
 * "beans" to refresh the label and bean_num.
 */
package com.xj.rrdj.activity.renrendou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.RrdjDateUtil;
import com.xj.rrdj.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class rrdsc extends Activity implements View.OnClickListener{

	private Button imageButton5,imageButton10,imageButton15,imageButton20,
	               imageButton30,imageButton50;
	private TextView exchangeNum;
	/**
	 * These are read once in onCreate. pwdstr goes into the redemption body and pass_back into the
	 * checkDriver query.
	 */
	private String myusernum;
	SharedPreferences user_num,job_data;
	SharedPreferences.Editor editor,job_data_edit;
	/**
	 * beans holds the cost of the package last tapped, and networkTask reads it when it runs.
	 * bean_num is the balance parsed from "job_data" and is used only for the local check that the
	 * user has enough beans.
	 */
	private int beans = 0,bean_num;
	private String pwdstr,pass_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrrdsc);
		user_num =getSharedPreferences("user_num",MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pwdstr = user_num.getString("pwdstr", "");
		pass_back = user_num.getString("password", "");
		job_data = getSharedPreferences("job_data",MODE_PRIVATE);
		job_data_edit = job_data.edit();
		exchangeNum = (TextView)findViewById(R.id.exchangeNum);
		exchangeNum.setText("可兑换的人人豆:"+job_data.getString("beans", ""));
		// bean_num is parsed from the same "beans" string the label shows, so the check uses the
		// value stored at creation until usermsgHandler refreshes it.
		bean_num = Integer.parseInt(job_data.getString("beans", ""));
		imageButton5 = (Button)findViewById(R.id.imageButton5);
		imageButton10 = (Button)findViewById(R.id.imageButton10);
		imageButton15 = (Button)findViewById(R.id.imageButton15);
		imageButton20 = (Button)findViewById(R.id.imageButton20);
		imageButton30 = (Button)findViewById(R.id.imageButton30);
		imageButton50 = (Button)findViewById(R.id.imageButton50);
		imageButton5.setOnClickListener(this);
		imageButton10.setOnClickListener(this);
		imageButton15.setOnClickListener(this);
		imageButton20.setOnClickListener(this);
		imageButton30.setOnClickListener(this);
		imageButton50.setOnClickListener(this);	
	}

	Runnable networkTask = new Runnable() {// 创建一个Runnable子类对象
		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Message msg = msgHandler.obtainMessage();
			String str = Constant.rrdjIP+"receiveBeans.htm";
			// The body is a plain concatenation of a fixed prefix and each key name followed
			// directly by its value. For example, myusernum "A12", pwdstr "p" and beans 100 give
			// "012101jobnumA12pwdpbeans100".
			String rrdj_str = "0121" + "01"+"jobnum"+myusernum+"pwd"+pwdstr+"beans"+beans;
			String result_json = HttpUtils.httpJson(str, rrdj_str);
			try {
				// The reply is URL-decoded and trimmed before the exact comparison, so surrounding
				// whitespace still matches. Any other text, or an exception thrown while decoding,
				// reports arg1 1.
				result_json = URLDecoder.decode(result_json).trim();
				if ("022101".equals(result_json)) {// 后台返回兑换信息费成功
				msg.arg1 = 0;
				msgHandler.sendMessage(msg);			
			} else{//如果后台返回其它,提示兑换失败！
				msg.arg1 = 1;
				msgHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
		}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 0 means the redemption succeeded and 1 means it failed; only the success branch
			// triggers a data refresh.
			switch (msg.arg1) {
			case 0:
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("成功兑换!")
				.setContentText("您已成功兑换信息费，请稍后查阅!!")
				.show();
				// The refresh runs so that the label and bean_num show the balance left after
				// spending.
				new Thread(datauserTask).start();//刷新数据
				break;
			case 1:
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("兑换失败!")
				.setContentText("请稍后，重试...!")
				.show();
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
				// The query string is built by hand: jobnum is URL-encoded twice and pwd once.
				String str = Constant.rrdjIP + "checkDriver.htm?" + "jobnum="+ URLEncoder.encode(URLEncoder.encode(myusernum))+ "&pwd="
						+ URLEncoder.encode(pass_back);
				try {
					String userdata = HttpUtils.httpGet(str);
					// The reply must begin with the four characters "true", and the rest is passed
					// on as obj. A reply of exactly "error" reports failure, while any other reply
					// sends no message and leaves the label as it was. A reply shorter than four
					// characters throws, and the catch turns that into arg1 1.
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
					usermsg.arg1 = 1;
					usermsgHandler.sendMessage(usermsg);
				}
			}
		};

		@SuppressLint("HandlerLeak")
		private final Handler usermsgHandler = new Handler() {
			public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				// Order matters here: setUserDate runs first, then "beans" is reread from
				// job_data, so the label and bean_num pick up any value it wrote.
				RrdjDateUtil.setUserDate(rrdsc.this,msg.obj.toString());
				exchangeNum.setText("可兑换的人人豆:" +job_data.getString("beans", ""));
				bean_num = Integer.parseInt(job_data.getString("beans", ""));
				break;
			case 1:
				Toast.makeText(rrdsc.this, "数据更新异常！", Toast.LENGTH_SHORT).show();
				break;
				}
			}
		};
	
	
	
	@Override
	public void onClick(View v) {
		// Each case follows the same pattern with its own cost: 100, 198, 290, 370, 550 and 920
		// beans for the 5, 10, 15, 20, 30 and 50 yuan packages named in the dialog text. beans is
		// assigned before the check, so a refused click also changes it.
		switch (v.getId()) {
		case R.id.imageButton5:
			beans = 100;
			// Example: with bean_num 150, the 100-bean button passes and shows the confirm dialog.
			// The 198-bean button shows the shortage dialog instead and sends nothing.
			if (bean_num<100) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换5元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					// Only the confirm button starts the request; cancel just dismisses the
					// dialog. networkTask reads the beans field at run time rather than a copy
					// made here.
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;
		case R.id.imageButton10:
			beans = 198;
			if (bean_num<198) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换10元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;
		case R.id.imageButton15:
			beans = 290;
			if (bean_num<290) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换15元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;
		case R.id.imageButton20:
			beans = 370;
			if (bean_num<370) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换20元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;
		case R.id.imageButton30:
			beans = 550;
			if (bean_num<550) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换30元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;
		case R.id.imageButton50:
			beans = 920;
			if (bean_num<920) {
				new SweetAlertDialog(rrdsc.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("抱歉!")
				.setContentText("您的人人豆不足!")
				.show();
			}else{
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("确定兑换信息费吗?")
				.setContentText("消耗"+beans+"豆兑换50元信息费")
				.setCancelText("不,稍后!")
				.setConfirmText("是,兑换!")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			        @Override
			           public void onClick(SweetAlertDialog sDialog) {
				       sDialog.dismiss();
			      }
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					new Thread(networkTask).start();
					sDialog.dismiss();
				}
				})
				.show();
			}
			break;

		default:
			break;
		}
	}		
	/**
	 * These lifecycle overrides only call the superclass. The balance is reloaded only after a
	 * successful redemption, not on resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
