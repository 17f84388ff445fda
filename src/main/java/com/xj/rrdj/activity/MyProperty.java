/*
 * Shows the driver's information-fee balance and transaction history. onCreate shows a loading
 * dialog and reads the stored account number, password and cached balance from SharedPreferences.
 * It then calls loadFinanceList, which fetches records on a worker thread and posts the result to
 * msgHandler on the main thread. The handler dismisses the dialog, then either shows a failure
 * toast or parses the JSON array into four parallel static lists that back the adapter. The top-up
 * button opens MyTopUp.
 */
package com.xj.rrdj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.ActionBarTool;
import com.tools.Animation.loading.LoadingDialog;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.R;
import com.xj.rrdj.activity.adapter.MyAdapterPropetyList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：信息费管理
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MyProperty extends OtherActivity {
	
	private TextView myyue;
	private String myusernum;
	private String pwdstr;
	private String balance;
	private ListView propetylist;
	public Button xxfwxcz;
	ActionBarTool actionbarTool;
	/**
	 * Four parallel lists: index i in each holds the info, redate, money and balance of the same
	 * record. Being static, they are shared by every instance and are cleared before each refill.
	 */
	public static List<String> list_title = new ArrayList<String>();
	public static List<String> list_time = new ArrayList<String>();
	public static List<String> list_money = new ArrayList<String>();
	public static List<String> list_balance = new ArrayList<String>();
	MyAdapterPropetyList adapter;
	Message msg;
	public String tag;
	SharedPreferences user_num,job_data;
	Editor editor,job_data_edit;
	LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypropety);
		actionbarTool=new ActionBarTool(MyProperty.this);
		actionbarTool.setUsuActionBar("信息费管理");
		dialog=new LoadingDialog(MyProperty.this);
		dialog.show();
		user_num=getSharedPreferences("user_num", MODE_PRIVATE);
		editor=user_num.edit();
		// Empty-string defaults mean a missing login still sends a request, with an empty jobnum
		// and pwd.
		myusernum=user_num.getString("mynum", "");
		pwdstr=user_num.getString("pwdstr", "");
		job_data=getSharedPreferences("job_data", MODE_PRIVATE);
		job_data_edit=job_data.edit();
		// The balance shown comes from the cached job_data preference, not from the finance
		// request.
		balance=job_data.getString("balance", "");
		myyue=(TextView) this.findViewById(R.id.myyue);
		myyue.setText(balance);
		propetylist=(ListView) this.findViewById(R.id.propetylist);
		xxfwxcz=(Button)this.findViewById(R.id.xxfwxcz);
		xxfwxcz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyProperty.this,MyTopUp.class));
			}
		});
		loadFinanceList("正在更新");
	}
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including unknown arg1 values, so the
			// loading dialog closes on any reply.
			dialog.dismiss();
			switch (msg.arg1) {
			case 0:
				Toast.makeText(MyProperty.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			// A string resource id serves as the success code; resource ids are nonzero, so it
			// cannot clash with the failure code 0.
			case R.string.xxfch:
				list_title.clear();
				list_time.clear();
				list_money.clear();
				list_balance.clear();
				System.out.println(msg.obj.toString());
				try {
					JSONArray jsona = new JSONArray(msg.obj.toString());
					for (int i = 0; i < jsona.length(); i++) {
						// Each element is read as a string and reparsed as an object. A missing
						// key throws JSONException, which ends the loop and leaves the lists
						// holding only the records parsed so far.
						JSONObject jsono = new JSONObject(jsona.getString(i));
						list_title.add(jsono.getString("info"));
						list_time.add(jsono.getString("redate"));
						list_money.add(jsono.getString("money"));
						list_balance.add(jsono.getString("balance"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// 绑定适配器
				adapter = new MyAdapterPropetyList(MyProperty.this,list_title,list_time,list_money,list_balance);
				propetylist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	private void loadFinanceList(final String show_str) {// 更新
		// The Message is obtained on the calling thread and stored in a field; the worker fills
		// arg1 and obj and sends it at most once.
		msg = msgHandler.obtainMessage();
		new Thread() {
			public void run() {
				String strRes;
				try {
					// The account number is URL-encoded twice and the password once; the response
					// body is URL-decoded before it is checked.
					strRes = HttpUtils.httpJson(Constant.rrdjIP + "financeList.htm?jobnum=" + URLEncoder.encode(URLEncoder.encode(myusernum), "UTF-8") + "&pwd=" + URLEncoder.encode(pwdstr, "UTF-8"), "");
					try {
						strRes = java.net.URLDecoder.decode(strRes);
						// The literal body 02000000 means failure, and any other body is handed on
						// as the JSON record list.
						if ("02000000".equals(strRes)) {
							msg.arg1 = 0;
							msgHandler.sendMessage(msg);
						} else {
							System.out.println("sssssssssssss");
							msg.arg1 = R.string.xxfch;
							msg.obj = strRes;
							msgHandler.sendMessage(msg);
							System.out.println("sssssssssssss");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			};
		}.start();
	}

}
