/*
 * Shows the user's task list from the server and lets them claim a task's reward. onResume starts
 * a 5-second polling loop; each tick runs rwhttp on a new thread, and the reply goes to the static
 * msgHandler. msgHandler parses the reply into row maps, installs a NoteBookAdapter and stops
 * polling. Each row's claim button runs the adapter's lqrwhttp, and a successful claim restarts
 * polling so the rows reload. Static fields (list, credentials, mycontext, currentPosition,
 * noteBookAdapter) are shared by the activity, the runnables and the adapter, so onCreate must run
 * before any reply arrives.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.Constant;
import com.tools.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The activity itself receives row taps and long presses for noteBookslist.
 */
public class Task_jchdActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	
	/**
	 * Rows built by msgHandler, one map per task with keys image, id, title_name, title, task_rate
	 * and type; getView and the claim button index it by list position.
	 */
	static List<Map<String, Object>> list;
	
	private static NoteBookAdapter noteBookAdapter;
	public static ListView noteBookslist;

	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	static String myusernum;
	static String pwdstr;
	public static String urldata;
	public static Message msg;
	private static Context mycontext;

	private static List<String> fileTypeList;
	/**
	 * Row whose detail area getView toggles; -1 matches no row, so every row stays collapsed.
	 */
	private static int currentPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwlistl);
		mycontext = this;
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		// These stored credentials are appended to every request body; each falls back to an empty
		// string when not saved.
		myusernum = user_num.getString("mynum", "");
		pwdstr = user_num.getString("pwdstr", "");

		initView();
		setData();

	}

	public void initView() {
		noteBookslist = (ListView) findViewById(R.id.notebook_list);
		noteBookslist.setOnItemClickListener(this);
		noteBookslist.setOnItemLongClickListener(this);

	}

	/**
	 * Replaces the activity's fileTypeList with a new empty list; the adapter keeps its own
	 * separate field of the same name.
	 */
	public static void setData() {
		fileTypeList = new ArrayList<String>();
	}
	
	public static Handler rwupdate = null;
	private static Runnable rwupdateTask = new Runnable() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void run() {
			// Rescheduling before starting the request keeps the loop running every 5 seconds
			// whether or not the request succeeds, until stop_rwupdate removes it.
			rwupdate.postDelayed(this, 5 * 1000);// 间隔5秒
			new Thread(rwhttp).start();

		}
	};
	/**
	 * Creates a fresh Handler on the calling thread each time; it is called from onResume and from
	 * the adapter's claim handler.
	 */
	public static void start_rwupdate() {
		rwupdate = new Handler();
		rwupdate.post(rwupdateTask);
	}
	/**
	 * rwupdate is only set by start_rwupdate, so this needs that call to have happened first;
	 * onResume always precedes onPause.
	 */
	public static void stop_rwupdate() {
		rwupdate.removeCallbacks(rwupdateTask);
	}
	public static Runnable rwhttp = new Runnable() {
		public void run() {
			// Runs on a worker thread and only passes the reply to msgHandler, so the list and
			// views are changed on the handler's thread.
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "taskServer.htm";
			try {
				// The body is the fixed code followed directly by the stored number and password,
				// with no separator.
				String str = HttpUtils.httpJson(url, "011602"
						+ myusernum + pwdstr);
				// An empty reply sends arg1 0, which handleMessage ignores, so the next tick
				// retries. An exception sends nothing at all.
				if ("".equals(str)) {
					msg.arg1 = 0;
					msgHandler.sendMessage(msg);
				} else {
					msg.arg1 = 1;
					msg.obj = str;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	public static Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				JSONArray json;
				try {
					// A malformed reply skips the adapter and stop_rwupdate, so polling keeps
					// retrying.
					json = new JSONArray(msg.obj.toString());
					for (int i = 0; i < json.length(); i++) {
						JSONObject js = new JSONObject(json.get(i).toString());
						map = new HashMap<String, Object>();
						map.put("image", "0");
						
						// org.json's get throws on an absent key instead of returning null, which
						// aborts the whole batch. A JSON null reads as the text "null" and, like
						// blank text, gets the fallback value.
						if (null != js.get("id")
								&& !"".equals(js.get("id").toString().trim()) && !"null".equals(js.get("id").toString().trim())){
							map.put("id", js.get("id"));
						}else{
							// The fallback id "1" still parses as an integer when the claim button
							// is clicked.
							map.put("id", "1");
						}
						if (null != js.get("task_name")
								&& !"".equals(js.get("task_name").toString().trim()) && !"null".equals(js.get("task_name").toString().trim())){
							map.put("title_name", js.get("task_name"));
						}else{
							map.put("title_name", "主线任务！");
						}
						
						if (null != js.get("task_info")
								&& !"".equals(js.get("task_info").toString().trim()) && !"null".equals(js.get("task_info").toString().trim())){
							map.put("title", js.get("task_info"));
						}else{
							map.put("title", "主线任务");
						}
						if (null != js.get("task_rate_info")
								&& !"".equals(js.get("task_rate_info").toString().trim()) && !"null".equals(js.get("task_rate_info").toString().trim())){
							map.put("task_rate", js.get("task_rate_info"));
						}else{
							map.put("task_rate", "任务调整中。。。");
						}
						// receive becomes the type code that getView uses to choose the button
						// image and click action: "00", "01" or "02".
						if (null != js.get("receive")
								&& !"".equals(js.get("receive").toString().trim()) && !"null".equals(js.get("receive").toString().trim())){
							map.put("type", js.get("receive"));
						}else{
							map.put("type", "00");
						}
						list.add(map);
					}
					noteBookAdapter = new NoteBookAdapter(mycontext,
							list);
					noteBookslist.setAdapter(noteBookAdapter);
					// The first successful parse ends polling; every parse builds a new adapter
					// that replaces the previous one.
					stop_rwupdate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		stop_rwupdate();
	}

	@Override
	public void onResume() {
		super.onResume(); 
		start_rwupdate();
		// This only redraws when an earlier load has already set an adapter; on the first resume
		// it does nothing.
		updateNoteBookList();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	/**
	 * Renders each task row with a claim button and a collapsible detail area, and sends claim
	 * requests itself.
	 */
	public static class NoteBookAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		Context mcontext;
		private List<Map<String, Object>> fileTypeList;

		public NoteBookAdapter(Context context, List<Map<String, Object>> fileTypeList) {
			mcontext = context;
			this.fileTypeList = fileTypeList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fileTypeList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public Object getItem(int arg0) {
			return fileTypeList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rwlistlmenu, parent,
						false);
				holder = new ViewHolder();
				holder.fileNameText = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.rwtext = (TextView) convertView
						.findViewById(R.id.rwtext);
				holder.zxrw_img = (ImageView) convertView
						.findViewById(R.id.zxrw_img);
				holder.zxrw_button = (ImageView) convertView .findViewById(R.id.zxrw_button);
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_other);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Rows are read from the outer static list, not this.fileTypeList; msgHandler passes
			// that same list object to the constructor.
			String image = list.get(position).get("image").toString();
			final String titleName = list.get(position).get("title_name").toString();
			String title = list.get(position).get("title").toString();
			
			String taskRate = list.get(position).get("task_rate").toString();
			// msgHandler sets image to "0" for every row, so the first icon is chosen.
			if("0".equals(image)){
				holder.zxrw_img.setImageResource(R.drawable.mainlinetasks_60);
			}else{
				holder.zxrw_img.setImageResource(R.drawable.activities_60);
			}
			holder.fileNameText.setText(titleName);
			// For example, title "A" with rate "50%" shows "A", a blank line, then the progress
			// label followed by "50%".
			holder.rwtext.setText(title + "\n\n任务完成进度:" + taskRate);//第一个\n为标题正文部分的行间距
			final String type = list.get(position).get("type").toString();
			
			// Any other code leaves whatever button image the recycled view already had.
			if("00".equals(type)){
				holder.zxrw_button.setImageResource(R.drawable.button_closed);
			}else if("01".equals(type)){
				holder.zxrw_button.setImageResource(R.drawable.button_receive_selected);
			}else if("02".equals(type)){
				holder.zxrw_button.setImageResource(R.drawable.button_receive_normal);
			}
			// Each bind attaches a new listener that captures this row's position and type.
			holder.zxrw_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored in the adapter-wide id, which lqrwhttp later reads on another thread.
					// For example, id "7" becomes 7 and the body ends in "rate7"; a non-numeric id
					// throws NumberFormatException.
					id = Integer.parseInt(list.get(position).get("id").toString());//任务编号
					if("00".equals(type)){
						new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("条件未满足!").show();
					}else if("01".equals(type)){
						new Thread(lqrwhttp).start();
					}else if("02".equals(type)){
						new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("您已领取过!").show();
					}
				}
			});
			// Clicking the selected row toggles its detail area; other rows stay collapsed
			if (position == currentPosition) {
				
				// up is a single flag for the whole adapter, and each bind of the current row
				// flips it.
				if (!up) {
					holder.linearLayout.setVisibility(View.VISIBLE);
					up = true;
				} else {
					holder.linearLayout.setVisibility(View.GONE);
					up = false;
				}
			} else {
				holder.linearLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
		private boolean up = false;
		
		/**
		 * The body joins the fixed code, the number, "pwd", the password, "rate" and the clicked
		 * row's id.
		 */
		Runnable lqrwhttp = new Runnable() {
			@Override
			public void run() {
				Message msg = msgHandler.obtainMessage();
				String url = Constant.rrdjIP + "handTaskRateNew.htm";
				try {
					String json = HttpUtils.httpJson(url, "0117" + myusernum + "pwd" + pwdstr + "rate" + id);
					// The trimmed reply is matched against three codes, which map to arg1 0, 1 and
					// 2; any other reply sends no message.
					if("021701".equals(json.trim())){
						msg.arg1 = 0;
						msgHandler.sendMessage(msg);
					}else if("021702".equals(json.trim())){
						msg.arg1 = 1;
						msgHandler.sendMessage(msg);
					}else if("021703".equals(json.trim())){
						msg.arg1 = 2;
						msgHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * This is the adapter's own handler, separate from the activity's static msgHandler
		 * despite the shared name.
		 */
		@SuppressLint({ "HandlerLeak", "NewApi" })
		final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 0:
					new SweetAlertDialog(mcontext, SweetAlertDialog.SUCCESS_TYPE).setTitleText("恭喜您").setContentText("领取到任务奖品!").show();
					// Restarting polling reloads the list, so rows show the new receive state; the
					// replacement adapter starts with up false.
					start_rwupdate();
					break;
				case 1:
					new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("领取失败!").show();
					break;
				case 2:
					new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("您已领取!").show();
					break;
				}
			}
		};
		int id;
		
		/**
		 * Cached in the row's tag so that recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			public ImageView zxrw_img;
			public TextView fileNameText;
			public TextView rwtext;
			public ImageView zxrw_button;
			public LinearLayout linearLayout;
		}
		
	}

	public static void updateNoteBookList() {
		if (noteBookAdapter != null) {
			// This resets only the activity's fileTypeList; the redraw still uses the current
			// static list.
			setData();
			noteBookAdapter.notifyDataSetChanged();
		}
	}

	private String[] mItems;
	private int mSingleChoiceID = -1;

	/**
	 * A what of 1 redraws the rows and a what of 2 does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				noteBookAdapter.notifyDataSetChanged();
				break;
			case 2:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> listview, View arg1, int position,
			long arg3) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(40);
		// Rows exist only after an adapter has been set, so noteBookAdapter is non-null here.
		// Vibrating requires the VIBRATE permission. A newly tapped row starts collapsed, so the
		// flip in getView expands it.
		if (position != currentPosition) {
			noteBookAdapter.up = false;
		}
		// Example: with row 1 open, tapping row 3 resets up, then getView flips it to true and
		// shows row 3's details. Tapping row 3 again keeps up true, so the flip hides them.
		currentPosition = position;
		noteBookAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listview, View arg1,
			int position, long arg3) {
		// -1 matches no row, so every detail area collapses. Returning true consumes the press, so
		// no onItemClick follows it.
		currentPosition = -1;
		noteBookAdapter.notifyDataSetChanged();
		return true;
	}

	/*
	 * 点击物理按键返回的事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish() the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); 
		} 
		return super.onKeyDown(keyCode, event);
	}

}
