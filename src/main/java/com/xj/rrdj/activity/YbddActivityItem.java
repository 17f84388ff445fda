/*
 * Shows one order's details, taken from Intent extras, and lets the user submit a 补单 request for
 * it. onCreate fills the text views and sets the button's visibility from "budan": hidden for "0",
 * shown for "1". A click runs baodanhttp on a new thread using the current money, or first asks
 * for an amount of at least 39 when money is empty or "null". baodanhttp posts arg1 0 or 1 to
 * msgHandler. On the main thread, msgHandler closes the screen on success, or on failure clears
 * money so the next click asks for an amount again.
 */
package com.xj.rrdj.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.ActionBarTool;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.MyAdapterybddList;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class YbddActivityItem extends OtherActivity {
	ActionBarTool actionbarTool;
	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	private String myusernum;
	public Button xxfwxcz;
	public String tag;
	public Message msg;
	MyAdapterybddList adapter;
	private TextView ybdd_type;
	private TextView yydd_type;
	private TextView ybdd_carnum;
	private TextView ybdd_start;
	private TextView ybdd_end;
	private TextView ybdd_qbj_text;
	private TextView ybdd_lc_text;
	private TextView ybdd_wite_text;
	private TextView ybdd_zf_text;
	private Button baodanbutton;
	private TextView myyue;// 我的余额
	/**
	 * trade_num and money are fields because the click listener and baodanhttp both read them
	 * after onCreate returns.
	 */
	String trade_num;
	String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myybdditem);
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("订单详情");
		user_num = this.getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");

		Intent intent = this.getIntent();
		String type = intent.getStringExtra("type");
		trade_num = intent.getStringExtra("trade_num");
		String address = intent.getStringExtra("address");
		String end_address = intent.getStringExtra("end_address");
		String mile = intent.getStringExtra("mile");
		String wait_time = intent.getStringExtra("wait_time");
		String phone = intent.getStringExtra("phone");
		money = intent.getStringExtra("money");
		String budan = intent.getStringExtra("budan");

		ybdd_type = (TextView) findViewById(R.id.ybdd_type);
		yydd_type = (TextView) findViewById(R.id.yydd_type);
		ybdd_carnum = (TextView) findViewById(R.id.ybdd_carnum);
		ybdd_start = (TextView) findViewById(R.id.ybdd_start);
		ybdd_end = (TextView) findViewById(R.id.ybdd_end);
		ybdd_qbj_text = (TextView) findViewById(R.id.ybdd_qbj_text);
		ybdd_lc_text = (TextView) findViewById(R.id.ybdd_lc_text);
		ybdd_wite_text = (TextView) findViewById(R.id.ybdd_wite_text);
		ybdd_zf_text = (TextView) findViewById(R.id.ybdd_zf_text);
		baodanbutton = (Button) findViewById(R.id.baodanbutton);
		if ("0".equals(budan)) {
			baodanbutton.setVisibility(View.GONE);
		} else if ("1".equals(budan)) {
			baodanbutton.setVisibility(View.VISIBLE);
		}
		// A null type passes this check but matches neither code, so it also shows "未知".
		if (!"".equals(type)) {
			if ("01".equals(type)) {
				ybdd_type.setText("400派单");
			} else if ("02".equals(type)) {
				ybdd_type.setText("开启新订单");
			} else {
				ybdd_type.setText("未知");
			}
		} else {
			ybdd_type.setText("未知");
		}
		System.out.println("trade_num:" + trade_num);
		yydd_type.setText(trade_num);
		ybdd_carnum.setText(phone);
		ybdd_start.setText(address);
		ybdd_end.setText(end_address);
		// wait_time packs two values: its first two characters go to ybdd_qbj_text and the rest to
		// ybdd_wite_text. For example "3015" shows "30" and "15". A value of two characters or
		// fewer is shown whole in both views.
		if (wait_time != null && !"".equals(wait_time)
				&& wait_time.length() > 2) {
			ybdd_qbj_text.setText(wait_time.substring(0, 2));
		} else {
			ybdd_qbj_text.setText(wait_time);
		}
		ybdd_lc_text.setText(mile);
		if (wait_time != null && !"".equals(wait_time)
				&& wait_time.length() > 2) {
			ybdd_wite_text.setText(wait_time.substring(2, wait_time.length()));
		} else {
			ybdd_wite_text.setText(wait_time);
		}
		System.out.println("money" + money);
		// The amount is parsed as a float and truncated toward zero, so "58.9" shows as 58.
		if (!"".equals(money) && money != null && !"null".equals(money)) {
			ybdd_zf_text.setText("请补单"
					+ ((int) Float.parseFloat(money))
					+ "元");
		} else {
			ybdd_zf_text.setText("请补单");
		}
		baodanbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!"".equals(money) && money != null
						&& !"null".equals(money)) {
					new Thread(baodanhttp).start();
				} else {
					final EditText inputServer = new EditText(
							YbddActivityItem.this);
					inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							YbddActivityItem.this);
					builder.setTitle("请输入金额")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(inputServer)
							.setNegativeButton("取消", null);
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// An empty input or any value below 39 only shows a toast. For
									// example "38" is rejected and "39" is accepted.
									if ("".equals(inputServer.getText()
											.toString().trim())
											|| 39 > Integer.parseInt(inputServer
													.getText().toString()
													.trim())) {
										Toast.makeText(
												YbddActivityItem.this,
												"请输入有效金额,不得小于39",
												Toast.LENGTH_SHORT)
												.show();
									} else {
										// money is replaced before the thread starts, so
										// baodanhttp sends the amount just entered.
										money = inputServer.getText()
												.toString();
										new Thread(baodanhttp).start();											
									}

								}
							});
					builder.show();
				}

			}
		});

	}

	Runnable baodanhttp = new Runnable() {// 补单
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP
					+ "tradeSavelone.htm";
			try {
				// The request body is plain concatenation: "0120", the trade number, "money", then
				// the amount truncated to int. For example trade_num "T1" with money "58.9" sends
				// "0120T1money58".
				String js = HttpUtils.httpJson(url, "0120" + trade_num
						+ "money"
						+ (int) Float.parseFloat(money));
				System.out.println(js.trim() + "~~~~~~~~~~~~0120" + trade_num
						+ "money" + (int) Float.parseFloat(money));
				// Only the reply "022001" counts as success; "022002" and any other reply are both
				// sent as arg1 1.
				if ("022001".equals(js.trim())) {

					msg.arg1 = 0;
					msgHandler.sendMessage(msg);
				} else if ("022002".equals(js.trim())) {
					msg.arg1 = 1;
					msgHandler.sendMessage(msg);
				} else {
					msg.arg1 = 1;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A failed request or an unreadable amount is handled as a failure.
				e.printStackTrace();
				msg.arg1 = 1;
				msgHandler.sendMessage(msg);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {

		// Runs on the main thread, so the toasts and finish() here are safe to call from the
		// results that baodanhttp posts.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:// 补单成功
				Toast.makeText(YbddActivityItem.this, "补单成功！",
						Toast.LENGTH_SHORT).show();
				YbddActivityItem.this.finish();
				break;
			case 1:// 补单失败，清空金额以便重新输入
				Toast.makeText(YbddActivityItem.this, "补单失败，请重试！",
						Toast.LENGTH_SHORT).show();
				// With money empty, the next button click opens the amount dialog instead of
				// resending the old amount.
				money = "";
				break;
			default:
				break;
			}

		};
	};

}
