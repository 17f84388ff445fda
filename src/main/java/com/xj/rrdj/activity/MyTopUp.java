/*
 * Top-up screen for an account fee: preset buttons or free input choose an amount, and ticking the
 * WeChat checkbox sends a payment request for it. The request runs on a background thread that
 * GETs driverPay.htm with the stored "mynum" value and the amount. It reports back through
 * msgHandler, using string resource ids in arg1 as message codes. On code "021501" the handler
 * shows a scan-to-pay dialog built from the returned URL, and on "021502" it shows a toast. The
 * confirm button just closes the screen.
 */
package com.xj.rrdj.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tools.ActionBarTool;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.rrdj.R;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class MyTopUp extends OtherActivity implements View.OnClickListener{
	ActionBarTool actionbarTool;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	private String myusernum;
	private Socket sk = null; 
	private BufferedReader reader = null;
	private Handler handler = null;
	PrintWriter wtr = null;
	
	/**
	 * Tracks the checkbox state by hand: onClick flips this flag and forces the CheckBox to match
	 * it.
	 */
	private boolean ischeck = false;
	private Button Onehundred,Threehundred,Fivehundred;
	private EditText custommoney;
	private CheckBox checkwx;
	private Button moneyok;
	private boolean isczok = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytopup);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("信息费充值");
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);//**pre用户手机号
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		
		Onehundred = (Button) findViewById(R.id.Onehundred);
		Threehundred = (Button) findViewById(R.id.Threehundred);
		Fivehundred = (Button) findViewById(R.id.Fivehundred);
		custommoney = (EditText) findViewById(R.id.custommoney);
		checkwx = (CheckBox) findViewById(R.id.checkwx);
		moneyok = (Button) findViewById(R.id.moneyok);
	
		Onehundred.setOnClickListener(this);
		Threehundred.setOnClickListener(this);
		Fivehundred.setOnClickListener(this);
		checkwx.setOnClickListener(this);
		moneyok.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Each preset writes its amount into custommoney and highlights only its own button. The
		// amount sent is whatever the text field holds when the request thread reads it.
		case R.id.Onehundred:
			custommoney.setText("100");
			Onehundred.setBackgroundResource(R.color.myTheme);
			Threehundred.setBackgroundResource(R.color.white1);
			Fivehundred.setBackgroundResource(R.color.white1);
			break;
		case R.id.Threehundred:
			custommoney.setText("300");
			Onehundred.setBackgroundResource(R.color.white1);
			Threehundred.setBackgroundResource(R.color.myTheme);
			Fivehundred.setBackgroundResource(R.color.white1);
			break;
		case R.id.Fivehundred:
			custommoney.setText("500");
			Onehundred.setBackgroundResource(R.color.white1);
			Threehundred.setBackgroundResource(R.color.white1);
			Fivehundred.setBackgroundResource(R.color.myTheme);
			break;
		case R.id.checkwx:
			// ischeck becomes true even when validation fails, so the next tap unchecks instead of
			// retrying. The empty-string test comes first, so parseInt never gets ""; for example,
			// "50" gives 50 < 100 and shows the error, while "300" starts the request thread.
			if(!ischeck){
				checkwx.setChecked(true);
				ischeck = true;
				if("".equals(custommoney.getText().toString())||Integer.parseInt(custommoney.getText().toString())<100){
					new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
		            .setTitleText("抱歉")
		            .setContentText("请输入>=100的金额!")
		            .show();	
				}else{
					new Thread(network_wxzf).start();
				}
			}else if(ischeck){
				checkwx.setChecked(false);
				ischeck = false;
				System.out.println("false");
			}
			break;
		case R.id.moneyok:
			finish();
			break;
		}
		
	}
	/*微信支付付款请求*/
	Runnable network_wxzf = new Runnable() {
		public void run() {
			Message msg = msgHandler.obtainMessage();		
			try {
				String url="";
				// myusernum is URL-encoded twice, the inner call with the platform default and the
				// outer with UTF-8; the amount is appended as typed.
				url=Constant.rrdjIP+"driverPay.htm?jobnum="+URLEncoder.encode(URLEncoder.encode(myusernum), "UTF-8")+"&money="+custommoney.getText().toString();
				System.out.println(url);
				try {
					String data = HttpUtils.httpGet(url);	
					String reply = URLDecoder.decode(data);
					System.out.println("充值支付请求返回："+reply);
					// The first six characters of the decoded reply are the result code. A reply
					// with any other code sends no message, and a reply shorter than six
					// characters throws and is caught below, also sending nothing.
					String code = reply.substring(0, 6);
					if(code.equals("021501")){								
						msg.arg1 = R.string.zfqqok;//可以付款
						
						// The payload is everything after the first occurrence of "url" in the
						// reply.
						msg.obj = reply.substring(reply.indexOf("url")+3, reply.length());
						msgHandler.sendMessage(msg);	
					}else if(code.equals("021502")){
						msg.arg1 = R.string.zfqqno;
						msgHandler.sendMessage(msg);	
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};
	/*微信支付付款后返回*/
	public Message msg;
	private final Handler msgHandler = new Handler() {
		@SuppressLint("ShowToast") 
		@Override
		public void handleMessage(final Message msg) {
			
			// arg1 carries a string resource id, so the cases match the R.string.zfqqok and
			// R.string.zfqqno values set by network_wxzf.
			switch (msg.arg1) {
			case R.string.zfqqok:
				final String ur=msg.obj.toString();
				System.out.println("扫一扫"+ur);
				// Shows the payment URL in a dialog titled for WeChat scan payment; its cancel and
				// confirm callbacks only print to the console.
				MyDialog.showAlertView2wm(MyTopUp.this, ur,"微信扫一扫支付", new MyDialog.OnAlertViewClickListener() {
					
					@Override
					@SuppressLint("ShowToast") 
					public void cancel() {
						System.out.println("sssssssss");
					}
					
					public void confirm(String result) {
						System.out.println("ddddddddd");
					}
				
				});
			

			break;
			case R.string.zfqqno:
				Toast.makeText(MyTopUp.this, getResources().getString(R.string.zfqqno), Toast.LENGTH_SHORT).show();
				
				break;
			
			}
		}
	};
}
