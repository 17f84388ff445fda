/*
 * Shows the user's task list fetched from the server, polling every 5 seconds from onResume until
 * one reply parses, then stopping. A background Runnable posts the reply to msgHandler, which
 * rebuilds the static list, creates a new NoteBookAdapter over it and stops polling. Tapping a row
 * toggles its detail panel through currentPosition and the adapter's up flag, and a long press
 * collapses all rows. The row button sends a claim request through the adapter's own handler; a
 * successful claim restarts polling so the list shows the new state.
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

public class TestListViewItemActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Static so that the static handlers and runnables can reach the list view, adapter and
	 * credentials without an Activity instance.
	 */
	public static ListView noteBookslist;
	private static Context mycontext;
	private static NoteBookAdapter noteBookAdapter;
	private static List<String> fileTypeList;
	/**
	 * Replaced on every parsed reply; NoteBookAdapter.getView reads rows straight from this field,
	 * and the adapter is built with this same list.
	 */
	static List<Map<String, Object>> list;
	/**
	 * Index of the row whose panel may be open; -1 means no row is selected.
	 */
	private static int currentPosition = -1;
	static String myusernum;
	static String pwdstr;

	SharedPreferences user_num;
	SharedPreferences.Editor editor;
	private String[] mItems;
	private int mSingleChoiceID = -1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				noteBookAdapter.notifyDataSetChanged();
			}
		}
	};

	// 任务更新
	public static Handler rwupdate = null;
	public static String urldata;

	// 任务更新
	private static Runnable rwupdateTask = new Runnable() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void run() {
			// postDelayed这个方法传两个参数，第一个是Runnable，第二个是时间
			// 表示延时的意思，如果我们传1000就是1秒钟
			rwupdate.postDelayed(this, 5000);
			new Thread(rwhttp).start();
		}

	};
	public static Message msg;
	/**
	 * Sends "011601" followed by the user number and password. An empty reply is posted as arg1 0,
	 * which msgHandler ignores. An exception only prints, so no message is posted and the next
	 * tick tries again.
	 */
	public static Runnable rwhttp = new Runnable() {
		@Override
		public void run() {
			Message msg = msgHandler.obtainMessage();
			String url = Constant.rrdjIP + "taskServer.htm";
			try {
				String reStr = HttpUtils.httpJson(url, "011601" + myusernum + pwdstr);
				if ("".equals(reStr)) {
					msg.arg1 = 0;
					msgHandler.sendMessage(msg);
				} else {
					msg.arg1 = 1;
					msg.obj = reStr;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public static Handler msgHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:

				break;
			case 1:
				// 任务列表查询成功
				list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();

				try {
					JSONArray json = new JSONArray(msg.obj.toString());
					// Each array element becomes one row map; any field that is blank or the text
					// "null" gets a default. org.json's get throws JSONException when a key is
					// absent, which abandons the whole reply, leaves the old adapter in place and
					// keeps polling.
					for (int i = 0; i < json.length(); i++) {
						JSONObject js = new JSONObject(json.get(i).toString());
						map = new HashMap<String, Object>();
						// Always "0", so getView always shows the main-line task icon.
						map.put("image", "0");
						if (js.get("id") != null && !"".equals(js.get("id").toString().trim())
								&& !"null".equals(js.get("id").toString().trim())) {
							map.put("id", js.get("id"));
						} else {
							map.put("id", "1");
						}

						if (js.get("task_name") != null && !"".equals(js.get("task_name").toString().trim())
								&& !"null".equals(js.get("task_name").toString().trim())) {
							map.put("title_name", js.get("task_name"));
						} else {
							map.put("title_name", "主线任务！");
						}

						if (js.get("task_info") != null && !"".equals(js.get("task_info").toString().trim())
								&& !"null".equals(js.get("task_info").toString().trim())) {
							map.put("title", js.get("task_info"));
						} else {
							map.put("title", "主线任务");
						}

						if (js.get("task_rate_info") != null && !"".equals(js.get("task_rate_info").toString().trim())
								&& !"null".equals(js.get("task_rate_info").toString().trim())) {
							map.put("task_rate", js.get("task_rate_info"));
						} else {
							map.put("task_rate", "任务调整中。。。");
						}

						if (js.get("receive") != null && !"".equals(js.get("receive").toString().trim())
								&& !"null".equals(js.get("receive").toString().trim())) {
							map.put("type", js.get("receive"));
						} else {
							// "00" is the default, which shows the closed button and rejects
							// claims.
							map.put("type", "00");
						}

						list.add(map);
					}
					// A new adapter per reply also resets its up flag to false, so no panel stays
					// open after a refresh.
					noteBookAdapter = new NoteBookAdapter(mycontext, list);
					noteBookslist.setAdapter(noteBookAdapter);
					// Polling stops after the first reply that parses. It restarts only from
					// onResume or after a successful claim.
					stop_rwupdate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwlistl);
		mycontext = this;
		user_num = getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		// Credentials must be loaded here, before onResume starts polling, because every request
		// body includes them.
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

	public static void setData() {
		fileTypeList = new ArrayList<String>();
	}

	/**
	 * Creates a new Handler on the calling thread and posts at once, so the first request goes out
	 * without the 5 s delay.
	 */
	public static void start_rwupdate() {
		rwupdate = new Handler();
		rwupdate.post(rwupdateTask);
	}

	/**
	 * Removes only the pending repost; a request thread already running still delivers its reply.
	 */
	public static void stop_rwupdate() {
		rwupdate.removeCallbacks(rwupdateTask);
	}

	public void onPause() {
		super.onPause();
		// Stops requests while the screen is hidden. rwupdate is already set here because onResume
		// always runs before onPause.
		stop_rwupdate();
	}

	@Override
	public void onResume() {
		super.onResume();
		start_rwupdate();
		updateNoteBookList();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public static void updateNoteBookList() {
		// Before the first reply arrives there is no adapter yet, so there is nothing to refresh.
		if (noteBookAdapter != null) {
			setData();
			noteBookAdapter.notifyDataSetChanged();
		}
	}

	// 短按隐藏，在显示
	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 40 ms as tap feedback.
		vibrator.vibrate(40);
		// Marks the tapped row so getView expands it. Tapping the same row again collapses it,
		// because the adapter flips `up` each time that row is bound; a newly tapped row starts
		// collapsed, so it expands.
		if (position != currentPosition) {
			noteBookAdapter.up = false;
		}
		currentPosition = position;
		noteBookAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listview, View view, int position, long id) {
		// Clearing the selection makes getView hide every panel on the next bind.
		currentPosition = -1;
		noteBookAdapter.notifyDataSetChanged();
		return true;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the screen but still passes the key on to the default handling.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Count and getItem use the list passed in, while getView reads the outer static list; both
	 * are the same object because the adapter is built from list at 154.
	 */
	public static class NoteBookAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context mcontext;
		private List<Map<String, Object>> fileTypeList;
		/**
		 * A single flag for the whole adapter. It flips each time the selected row is bound, so
		 * any rebind of that row, such as from scrolling, toggles the panel again.
		 */
		private boolean up = false;
		int id;

		public NoteBookAdapter(Context context, List<Map<String, Object>> data) {
			mcontext = context;
			fileTypeList = data;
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
		public Object getItem(int position) {
			return fileTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given, and caches its children in a
			// ViewHolder tag so findViewById runs once per view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rwlistlmenu, parent, false);
				holder = new ViewHolder();
				holder.fileNameText = (TextView) convertView.findViewById(R.id.item_name);
				holder.rwtext = (TextView) convertView.findViewById(R.id.rwtext);
				holder.zxrw_img = (ImageView) convertView.findViewById(R.id.zxrw_img);
				holder.zxrw_button = (ImageView) convertView.findViewById(R.id.zxrw_button);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_other);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String image = list.get(position).get("image").toString();
			String titleName = list.get(position).get("title_name").toString();
			String title = list.get(position).get("title").toString();
			String taskRate = list.get(position).get("task_rate").toString();

			if ("0".equals(image)) {
				holder.zxrw_img.setImageResource(R.drawable.mainlinetasks_60);
			} else {
				holder.zxrw_img.setImageResource(R.drawable.activities_60);
			}

			holder.fileNameText.setText(titleName);
			holder.rwtext.setText(title + "\n\n任务完成进度:" + taskRate);

			final String type = list.get(position).get("type").toString();

			// "00" means not yet claimable, "01" claimable and "02" already claimed. Any other
			// value leaves whatever image a recycled view last showed.
			if ("00".equals(type)) {
				holder.zxrw_button.setImageResource(R.drawable.button_closed);
			} else if ("01".equals(type)) {
				holder.zxrw_button.setImageResource(R.drawable.button_receive_selected);
			} else if ("02".equals(type)) {
				holder.zxrw_button.setImageResource(R.drawable.button_receive_normal);
			}

			// A new listener is set on each bind so that it captures this row's position and type.
			holder.zxrw_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored in the adapter field that lqrwhttp reads when it builds the claim
					// request.
					id = Integer.parseInt(list.get(position).get("id").toString());
					if ("00".equals(type)) {
						new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("条件未满足!")
								.show();

					} else if ("01".equals(type)) {
						new Thread(lqrwhttp).start();
					} else if ("02".equals(type)) {
						new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("您已领取过!")
								.show();
					}

				}
			});
			// Only the selected row can open. For example, with currentPosition 2 and up false,
			// binding row 2 shows its panel and sets up true, and the next bind of row 2 hides it.
			if (position == currentPosition) {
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

		/**
		 * Sends "0117", the user number, "pwd", the password, "rate" and the task id. Replies
		 * 021701, 021702 and 021703 map to arg1 0, 1 and 2; any other reply posts nothing.
		 */
		Runnable lqrwhttp = new Runnable() {
			@Override
			public void run() {
				Message msg = msgHandler.obtainMessage();
				String url = Constant.rrdjIP + "handTaskRateNew.htm";
				try {
					String reStr = HttpUtils.httpJson(url,
							"0117" + myusernum + "pwd" + pwdstr + "rate" + id);
					if ("021701".equals(reStr.trim())) {
						msg.arg1 = 0;
						msgHandler.sendMessage(msg);
					} else if ("021702".equals(reStr.trim())) {
						msg.arg1 = 1;
						msgHandler.sendMessage(msg);
					}else if("021703".equals(reStr.trim())){
						msg.arg1 = 2;
						msgHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		@SuppressLint("HandlerLeak")
		final Handler msgHandler = new Handler() {
			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {
				// Case 0 is a successful claim and restarts polling so the button state refreshes.
				// Cases 1 and 2 only show an error dialog.
				switch (msg.arg1) {
				case 0:
					new SweetAlertDialog(mcontext, SweetAlertDialog.SUCCESS_TYPE).setTitleText("恭喜您").setContentText("领取到任务奖品!")
							.show();
					start_rwupdate();
					break;
				case 1:
					new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("领取失败!")
							.show();
					break;
				case 2:
					new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE).setTitleText("抱歉").setContentText("您已领取!")
							.show();
					break;
				
				}
			}
		};

		class ViewHolder {
			public TextView fileNameText;
			public TextView rwtext;
			public ImageView zxrw_img;
			public ImageView zxrw_button;
			public LinearLayout linearLayout;
		}
	}
}
