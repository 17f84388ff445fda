/*
 * Runs the work screen for the signed-in account: going online and offline, opening a new order by
 * phone number, refreshing account figures and jumping to the screen that matches the current
 * order state. onCreate loads credentials and cached figures from SharedPreferences, looks up the
 * views, registers clicks and starts a 10-second repaint loop. Each click that needs the server
 * starts a background thread that calls HttpUtils and posts an outcome code to one of three
 * main-thread Handlers, which then update the views, the SQLite status rows and MainTabActivity's
 * static flags. MainTabActivity.istart and the order state read through CheckMeassageUtills decide
 * what the start button does, and the lifecycle methods stop and restart the repaint loop.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.gpsdistance.GPSDistanceApp;
import com.raltalia.gpsdistance.activities.DistCalculator;
import com.tools.ActionBarTool;
import com.tools.Animation.loading.BadgeView;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.tools.RrdjDateUtil;
import com.tools.image.NormalLoadPictrue;
import com.xj.rrdj.activity.MyInformationActivity;
import com.xj.service.MyPushReceiver;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 工作状态界面
 * 
 */
public class WorkFragment extends Activity implements View.OnClickListener {

	public static TextView sartwork;// 改变背景颜色和文字显示
	private TextView zxtime;// 在线时间
	private static String pass_back;// 用户登陆密码全局变量
	/**
	 * Time of the last refresh click accepted by isFastClick; static, so the 30-second window is
	 * shared by every instance of this screen, and starting at 0 means the first click always
	 * passes.
	 */
	private static long lastClickTime;
	/**
	 * Static because the static rwrequest runnable sends it; every URL built here URL-encodes it
	 * twice.
	 */
	private static String myusernum;// 司机工号

	ActionBarTool actionbarTool;
	/**
	 * Like sartwork and startwork this is public static, so each new instance overwrites it in
	 * xml_initview and it points at the views of the most recently created screen.
	 */
	public static ImageView image_ss;// 改变按钮image的背景图片
	public static LinearLayout startwork;// 开始工作界面

	public FrameLayout index_action_layout;
	public RelativeLayout work_top_bj;

	private GPSDistanceApp mApp;

	boolean isRun = true;

	Handler mhandler;
	Handler mhandlerSend;

	RadioGroup.OnCheckedChangeListener radioButtonListener;

	private LinearLayout renwu;// 任务中心外层Layout

	Button requestLocButton;

	public Message msg;

	private ImageView mytouxiang;// 头像
	private TextView todaymoney;// 今日收入
	private TextView todayddnum;// 今日订单

	private TextView xxfye;// 信息费余额
	private TextView ddye_;// 带点面额
	private TextView ddye_dd;// 的

	private TextView xxf_money_ts;// 信息费提示

	private ImageView refresh;

	private TextView weizhi;
	private TextView wangluo;

	private Button pk;// 请单

	ImageView Button_;
	BadgeView badge3;
	BadgeView badge4;// 显示任务

	private ImageView v_dj;// 会员等级

	private Handler refresh_handlerTime;
	/**
	 * Counts the one-second ticks of refresh_myRunnable; the refresh click resets it to 3 before
	 * each run.
	 */
	private int TM = 5;// 当超过3秒的时候去掉了动画效果

	// 语音播放
	private SoundPool sp;// 声明一个SoundPool
	/**
	 * Keys 1 and 2 map to the sound IDs SoundPool.load returns in onCreate; key 1 is played when
	 * going online, key 2 when going offline.
	 */
	private HashMap<Integer, Integer> spMap;

	SharedPreferences user_num;// 司机工号
	SharedPreferences.Editor editor;

	SharedPreferences news;// 新任务消息
	SharedPreferences.Editor news_editor;

	/**
	 * Supplies the address (jopadderss) and coordinates (mylat, mylng) used when opening a new
	 * order and shown by the periodic repaint.
	 */
	SharedPreferences order_ing;
	SharedPreferences.Editor order_editor;

	/**
	 * Source of balance, levelTime, avatar and today's trade money and count shown on this screen.
	 */
	SharedPreferences job_data;// 司机信息
	SharedPreferences.Editor job_data_edit;

	CarManger_SqlHelper CarM_SqlHelper;
	User_SqlHelper user_SqlHelper;
	public static boolean iswangluo = true;

	// 刷新动画计时，TM 减到 0 时停止动画
	private Runnable refresh_myRunnable = new Runnable() {
		@Override
		public void run() {
			// The next tick is scheduled before the check, so removeCallbacks below must come
			// after it to cancel that pending tick. With TM = 3, ticks at 0, 1 and 2 seconds count
			// it down to 0, and the tick at 3 seconds clears the animation.
			refresh_handlerTime.postDelayed(this, 1000);
			if (TM <= 0) {
				refresh.clearAnimation();
				refresh_handlerTime.removeCallbacks(refresh_myRunnable);
			}
			TM--;
		}
	};

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_work);
		this.context = this;

		mApp = (GPSDistanceApp) getApplication();

		// Credentials go into the static fields here, before any click can start the request
		// threads that read them.
		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");
		pass_back = user_num.getString("password", "");

		news = getSharedPreferences("mynews", MODE_PRIVATE);
		news_editor = news.edit();

		order_ing = getSharedPreferences("order_ing", MODE_PRIVATE);
		order_editor = order_ing.edit();

		job_data = getSharedPreferences("job_data", MODE_PRIVATE);
		job_data_edit = job_data.edit();

		xxf_money = job_data.getString("balance", "");

		index_action_layout = (FrameLayout) this
				.findViewById(R.id.index_action_layout);
		work_top_bj = (RelativeLayout) this.findViewById(R.id.work_top_bj);

		v_dj = (ImageView) this.findViewById(R.id.v_dj);

		// 延时
		handler = new Handler();
		handler.post(myRunnable);

		CarM_SqlHelper = new CarManger_SqlHelper(this);
		// The row is added and then set to no, so a new screen starts with startWork recorded as
		// no.
		CarM_SqlHelper.add_user("no", "startWork");
		CarM_SqlHelper.updateStatus("no", "startWork");

		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.rr_ksgz, 1));// 把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
		spMap.put(2, sp.load(this, R.raw.rr_xklzdhj, 1));

		xml_initview();

		view_onclick();

		// When MainTabActivity.isxxmoney is set, the same notice that blocks the click handlers is
		// shown at once and the start area is drawn with corners_hs.
		if (MainTabActivity.isxxmoney) {
			MainTabActivity.showxxbz(this);
			startwork.setBackgroundResource(R.drawable.corners_hs);
		}

	}

	@SuppressLint("NewApi")
	public void xml_initview() {
		startwork = (LinearLayout) this.findViewById(R.id.start);
		sartwork = (TextView) this.findViewById(R.id.sartwork);// 改变背景颜色和文字显示
		todaymoney = (TextView) this.findViewById(R.id.todaymoney);// 今日收入
		todayddnum = (TextView) this.findViewById(R.id.todayddnum);// 今日订单

		xxf_money_ts = (TextView) this.findViewById(R.id.xxf_money_ts);// 信息费提示

		xxfye = (TextView) this.findViewById(R.id.xxfye);// 信息费余额
		ddye_ = (TextView) this.findViewById(R.id.ddye_);// 带点面额
		ddye_dd = (TextView) this.findViewById(R.id.ddye_dd);// 的

		zxtime = (TextView) this.findViewById(R.id.zxtime);// 在线时间
		todaymoney.setText(job_data.getString("today_trade_money", ""));
		todayddnum.setText(job_data.getString("today_trade_count", ""));

		xxfye.setText(job_data.getString("balance", ""));
		// levelTime is shown after integer division by 3600 and Math.abs, e.g. 7300 shows as 2 and
		// -7300 also as 2; empty or the text null shows nothing.
		if ("".equals(job_data.getString("levelTime", "").trim())
				|| "null".equals(job_data.getString("levelTime", "").trim())) {
			zxtime.setText("");
		} else {
			zxtime.setText(Math.abs(Integer.parseInt(job_data.getString(
					"levelTime", "").trim()) / 3600)
					+ "");
		}

		renwu = (LinearLayout) this.findViewById(R.id.renwu);
		pk = (Button) findViewById(R.id.pk);
		mytouxiang = (ImageView) findViewById(R.id.mytouxiang);
		String imgUrl = job_data.getString("avatar", "");
		new NormalLoadPictrue().getPicture(imgUrl, mytouxiang);
		index_action_layout.setBackground(getResources().getDrawable(
				R.color.Theme));

		image_ss = (ImageView) this.findViewById(R.id.image_ss);// 改变按钮image的背景图片

		refresh = (ImageView) findViewById(R.id.refresh);

		weizhi = (TextView) findViewById(R.id.weizhi);

		wangluo = (TextView) findViewById(R.id.wangluo);

		// 任务红点提示
		Button_ = (ImageView) findViewById(R.id.Button_);
		// The badge always reads 1; only its visibility follows the newrw flag, which the task
		// center click clears.
		badge4 = new BadgeView(this, Button_);
		badge4.setText("1");
		if ("true".equals(news.getString("newrw", ""))) {
			badge4.show();
		} else {
			badge4.hide();
		}
		// 任务红点提示end

	}

	public void view_onclick() {// 界面点击方法
		startwork.setOnClickListener(this);// 开始工作界面
		renwu.setOnClickListener(this);// 任务中心
		pk.setOnClickListener(this);
		v_dj.setOnClickListener(this);
		mytouxiang.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each view registered in view_onclick shares this handler and is told apart by its id.
		switch (v.getId()) {

		case R.id.v_dj:
			Intent intent_dj = new Intent(this, VdjActivity.class);
			startActivity(intent_dj);
			break;

		case R.id.refresh:// 刷新

			// The refresh request only starts when at least 30 seconds have passed since the last
			// accepted refresh. Otherwise the click does nothing.
			if (!isFastClick()) {
				Animation operatingAnim = AnimationUtils.loadAnimation(this,
						R.anim.tip2);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				new Thread(datauserTask).start();// 网络请求
				// The spin runs for a fixed 3 ticks, whether or not datauserTask has finished.
				TM = 3;
				refresh_handlerTime = new Handler();
				refresh_handlerTime.post(refresh_myRunnable);
				if (operatingAnim != null) {
					refresh.startAnimation(operatingAnim);
				}
			}
			break;

		case R.id.start:
			if (MainTabActivity.isxxmoney) {
				MainTabActivity.showxxbz(this);
				return;
			}
			// An empty state or 0 means there is no order, so the button toggles online status; 1
			// to 4 open the screen for that stage instead.
			String state = CheckMeassageUtills.order_str(this, "state");
			if (state.equals("0") || "".equals(state)) {
				// 休息
				if (!MainTabActivity.istart) {
					// Going online needs the id from MyPushReceiver because it is sent as the did
					// parameter.
					if ("".equals(MyPushReceiver.xtdid)) {
						Toast.makeText(this, "客户端异常，请重新登录！", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					sp.play(spMap.get(1), 1, // 左耳道音量
							1, // 右耳道音量
							0, // 优先级
							0, // 循环模式，0是不循环，-1是循环
							1); // 回放速度

					switchOnline("01", "正在上线", 1);// 上下线接口
					mApp.startUpLatLngService(true);
				} else {
					sp.play(spMap.get(2), 1, // 左耳道音量
							1, // 右耳道音量
							0, // 优先级
							0, // 循环模式，0是不循环，-1是循环
							1); // 回放速度
					switchOnline("02", "正在下线", 1);// 上下线接口
					mApp.exitUplat(true);
				}

			} else {
				// States 1 and 2 open OrderingPageActivity, 3 opens DistCalculator and 4 opens
				// DriverCarOverActivity, each after relabelling the button. Any other value
				// changes nothing.
				if (state.equals("1")) {
					sartwork.setText("有未接订单");
					Intent intent_order = new Intent(this,
							OrderingPageActivity.class);
					this.startActivity(intent_order);
				} else if (state.equals("2")) {
					sartwork.setText("订单进行中");
					Intent intent_order = new Intent(this,
							OrderingPageActivity.class);
					this.startActivity(intent_order);
				} else if (state.equals("3")) {
					sartwork.setText("订单进行中");
					Intent intent_dist = new Intent(this, DistCalculator.class);
					this.startActivity(intent_dist);
				} else if (state.equals("4")) {
					sartwork.setText("订单进行中");
					Intent intent_over = new Intent(this,
							DriverCarOverActivity.class);
					this.startActivity(intent_over);
				}

			}

			break;

		case R.id.mytouxiang:
			Intent intent_mytouxiang = new Intent(this,
					MyInformationActivity.class);
			startActivity(intent_mytouxiang);
			break;

		case R.id.renwu:// 任务中心
			if (MainTabActivity.isxxmoney) {
				MainTabActivity.showxxbz(this);
				return;
			}
			// The flag is cleared and committed first, so the periodic repaint and onResume keep
			// the badge hidden after returning.
			news_editor.putString("newrw", "false");
			news_editor.commit();
			badge4.hide();// 任务小红点
			// rwrequest ignores the reply, so TaskModules opens without waiting for it.
			new Thread(rwrequest).start();
			Intent intent = new Intent(this, TaskModules.class);
			startActivity(intent);
			break;

		case R.id.pk:

			if (MainTabActivity.isxxmoney) {
				MainTabActivity.showxxbz(this);
				return;
			}
			String state1 = CheckMeassageUtills.order_str(this, "state");

			// A new order can only be opened when no order is in progress; any other state just
			// shows a toast.
			if ("".equals(state1) || "0".equals(state1)) {

				MyDialog.showAlertViewNewOrde(WorkFragment.this,
						R.drawable.dialog_icon, "开启新订单", null, "关  闭",
						new String[] { "确  认" },
						new MyDialog.OnAlertViewClickListener() {

							@SuppressLint("ShowToast")
							public void confirm(String edit) {
								// Only the length is checked: any 11-character input is accepted
								// and stored in phoneedit, which msgHandler_neworder later reads
								// as the order phone.
								if (edit.length() == 11) {
									phoneedit = edit;
									// 获取开启新订单接口
									openNewOrder(phoneedit);// 网络请求
								} else {
									Toast.makeText(WorkFragment.this,
											"请输入11位有效的电话号码", Toast.LENGTH_SHORT)
											.show();
								}
							}

							@SuppressLint("ShowToast")
							public void cancel() {

							}
						});

			} else {
				Toast.makeText(this, "你有未报订单,无法开启请订单", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	// 防止重复点击
	public static synchronized boolean isFastClick() {// synchronized:同步方法
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 30 * 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	// 是否在线
	private void switchOnline(String send_str, String show_str, int jc) {// 上下线
		// jc equal to 1 shows the progress dialog first; other values skip it.
		if (jc == 1) {
			MyDialog.showTimeAlertDialog(this, 0, show_str, "", "", 1, null);// 提示正在上下线
		}
		new Thread() {
			@Override
			public void run() {
				// Obtaining the message from msgHandler ties it to that main-thread handler, so
				// handleMessage runs on the UI thread even though it is sent from here.
				Message msg = msgHandler.obtainMessage();
				// status carries the code from onClick (01 to go online, 02 to go offline) and
				// version comes from the vnum string resource.
				String url = Constant.rrdjIP + "driveronline.htm?"
						+ "username="
						+ URLEncoder.encode(URLEncoder.encode(myusernum))
						+ "&status="
						+ send_str
						+ "&did="
						+ MyPushReceiver.xtdid
						+ "&version="
						+ getString(R.string.vnum);
				try {
					String result_str = HttpUtils.httpGet(url);// 返回上线状态
					// Each of the four known reply tokens becomes the matching string resource id
					// in arg1. Any other reply sends no message, and exceptions are only printed.
					if ("sxcg".equals(result_str)) {

						msg.arg1 = R.string.sxcg;// 上线成功
						msgHandler.sendMessage(msg);
					} else if ("sxsb".equals(result_str)) {
						msg.arg1 = R.string.sxsb;// 上线失败
						msgHandler.sendMessage(msg);
					} else if ("xxcg".equals(result_str)) {
						msg.arg1 = R.string.xxcg;// 下线成功
						msgHandler.sendMessage(msg);
					} else if ("xxsb".equals(result_str)) {
						msg.arg1 = R.string.xxsb;// 下线失败
						msgHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.sxcg:// 上线成功

				// After going online, startWork is set to yes and the wzexcetion row is reset to
				// no.
				CarM_SqlHelper.updateStatus("yes", "startWork");

				startwork.setBackgroundResource(R.drawable.corners_myred);
				MainTabActivity.onling = true;
				sartwork.setText("停止工作");
				image_ss.setImageResource(R.drawable.ico_stop);
				MainTabActivity.istart = true;
				CarM_SqlHelper.updateStatus("no", "wzexcetion");
				break;
			case R.string.sxsb:// 上线失败
				Toast.makeText(WorkFragment.this,
						getResources().getString(R.string.sxsb),
						Toast.LENGTH_SHORT).show();
				break;
			case R.string.xxcg:// 下线成功
				CarM_SqlHelper.updateStatus("no", "startWork");

				startwork.setBackgroundResource(R.drawable.corners_bg);
				MainTabActivity.onling = false;
				sartwork.setText("开始工作");
				image_ss.setImageResource(R.drawable.ico_start);
				MainTabActivity.istart = false;// 标识下线
				break;
			case R.string.xxsb:// 下线失败
				Toast.makeText(WorkFragment.this,
						getResources().getString(R.string.xxsb),
						Toast.LENGTH_SHORT).show();
				break;

			// ybzx and yjzx repaint the button as offline or online and set istart to match, but
			// leave onling and the SQLite rows untouched.
			case R.string.ybzx:
				startwork.setBackgroundResource(R.drawable.corners_bg);
				sartwork.setText("开始工作");
				image_ss.setImageResource(R.drawable.ico_start);
				MainTabActivity.istart = false;
				break;
			case R.string.yjzx:

				startwork.setBackgroundResource(R.drawable.corners_myred);
				sartwork.setText("停止工作");
				image_ss.setImageResource(R.drawable.ico_stop);
				MainTabActivity.istart = true;// 标识上线
				break;
			// Keeps the online look while relabelling the button from the order state. Unlike
			// onClick, state 4 reads as payment in progress.
			case R.string.yjzx_wbdd:

				startwork.setBackgroundResource(R.drawable.corners_myred);
				String state = CheckMeassageUtills.order_str(WorkFragment.this,
						"state");
				if (state.equals("1")) {
					sartwork.setText(" 有未接订单");
				} else if (state.equals("2")) {
					sartwork.setText(" 订单进行中");
				} else if (state.equals("3")) {
					sartwork.setText(" 订单进行中");
				} else if (state.equals("4")) {
					sartwork.setText(" 订单支付中");
				}
				image_ss.setImageResource(R.drawable.ico_stop);
				MainTabActivity.istart = true;// 标识上线
				break;
			}

		}
	};

	// 刷新司机信息与手机信息
	Runnable datauserTask = new Runnable() {
		@Override
		public void run() {
			Message usermsg = usermsgHandler.obtainMessage();
			String url = Constant.rrdjIP + "checkDriver.htm?" + "jobnum="
					+ URLEncoder.encode(URLEncoder.encode(myusernum))
					+ "&pwd=" + URLEncoder.encode(pass_back);
			try {
				String result_str = HttpUtils.httpGet(url);
				// The first four characters act as a status prefix: a reply of true followed by a
				// payload sends that payload with arg1 0. A reply shorter than four characters
				// throws here and ends in the catch, so nothing is sent.
				String state = result_str.substring(0, 4);
				if ("true".equals(state)) {
					result_str = result_str.substring(4, result_str.length());
					usermsg.arg1 = 0;
					usermsg.obj = result_str;
					usermsgHandler.sendMessage(usermsg);
				} else if ("error".equals(result_str)) {
					usermsg.arg1 = 1;
					usermsgHandler.sendMessage(usermsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler usermsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:// 登录设置用户信息
				RrdjDateUtil.setUserDate(WorkFragment.this,
						msg.obj.toString());
				break;

			case 1:
				Toast.makeText(WorkFragment.this, "每日订单信息更新未成功,请重试",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	// 任务是否完成状态
	static Runnable rwrequest = new Runnable() {
		@Override
		public void run() {
			String url = Constant.rrdjIP + "getTasksNew.htm";
			try {
				HttpUtils.httpJson(url, myusernum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 开启新订单
	private void openNewOrder(final String send_str) {
		// The message is obtained before the thread starts and captured as final, so every branch
		// of the thread sends that same instance, at most once.
		final Message msg = msgHandler_neworder.obtainMessage();
		new Thread() {
			@Override
			public void run() {
				String url = Constant.rrdjIP + "opentrade.htm?" + "phone="
						+ send_str
						+ "&jobnum="
						+ URLEncoder.encode(URLEncoder.encode(myusernum))
						+ "&did="
						+ MyPushReceiver.xtdid
						+ "&version="
						+ getString(R.string.vnum)
						+ "&address="
						+ URLEncoder.encode(URLEncoder.encode(order_ing
								.getString("jopadderss", "")));
				try {
					String result_str = HttpUtils.httpGet(url);// 返回信息
					// The first nine characters are the reply prefix; a reply shorter than nine is
					// compared whole.
					String result = result_str.length() < 9 ? result_str : result_str.substring(0, 9);
					// For a prefix success0N with N from 0 to 5, isvip becomes N and the rest of
					// the reply becomes msg.obj. Example: success01AB12 gives isvip 1 and obj
					// AB12.
					if ("success01".equals(result)) {

						isvip = "1";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("success00".equals(result)) {

						isvip = "0";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("success02".equals(result)) {

						isvip = "2";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("success03".equals(result)) {

						isvip = "3";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("success04".equals(result)) {

						isvip = "4";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("success05".equals(result)) {

						isvip = "5";
						msg.arg1 = R.string.neworder;
						msg.obj = result_str.substring(9, result_str.length());
						msgHandler_neworder.sendMessage(msg);
						MainTabActivity.istart = true;// 标识上线
					} else if ("error".equals(result_str)) {
						msg.arg1 = R.string.neworderno;
						msgHandler_neworder.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.arg1 = R.string.neworderno;
					msgHandler_neworder.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Written by the openNewOrder thread before it sends neworder and read by msgHandler_neworder;
	 * onResume puts it back to 0.
	 */
	private String isvip = "0";

	private String phoneedit = "";// 请单手机
	private String xxf_money = "";

	@SuppressLint("HandlerLeak")
	private final Handler msgHandler_neworder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case R.string.neworder:// 新订单
				Toast.makeText(WorkFragment.this,
						getResources().getString(R.string.neworder),
						Toast.LENGTH_SHORT).show();

				mApp.startUpLatLngService(true);// 定位

				String tradenum = msg.obj.toString();
				String phone = phoneedit;
				String lat = order_ing.getString("mylat", "");
				String lng = order_ing.getString("mylng", "");
				String address = order_ing.getString("jopadderss", "");

				// 数据库初始开启订单数据
				user_SqlHelper = new User_SqlHelper(WorkFragment.this);
				// All earlier rows are deleted first, so the table holds only the order just
				// opened.
				user_SqlHelper.deleteAllData();

				// Each branch passes the isvip digit itself as the second column; a value outside
				// 0 to 5 adds no row.
				if ("0".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "0", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				} else if ("1".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "1", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				} else if ("2".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "2", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				} else if ("3".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "3", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				} else if ("4".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "4", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				} else if ("5".equals(isvip)) {
					user_SqlHelper.add_user(tradenum, "5", phone, lat, lng,
							address, "2", "1", "rrdj", "rrdj", "rrdj", "rrdj");
				}

				CarManger_SqlHelper carm_s = new CarManger_SqlHelper(
						WorkFragment.this);
				carm_s.updateStatus("yes", "startWork");

				startwork.setBackgroundResource(R.drawable.corners_myred);

				sartwork.setText("停止工作");
				image_ss.setImageResource(R.drawable.ico_stop);

				Intent intent_neworder = new Intent();
				intent_neworder.setClass(WorkFragment.this,
						OrderingPageActivity.class);

				startActivity(intent_neworder);

				break;
			case R.string.neworderno:// 订单失败

				Toast.makeText(WorkFragment.this, "开启新订单失败", Toast.LENGTH_SHORT)
						.show();

				break;

			}

		}
	};

	/**
	 * Null means the repaint loop is stopped; onResume uses that to decide whether to start a new
	 * one.
	 */
	private Handler handler = null;
	private Runnable myRunnable = new Runnable() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void run() {
			// The next run is scheduled first, so the loop repeats every 10 seconds until onPause
			// or onStop removes it.
			handler.postDelayed(this, 10 * 1000);// 间隔10秒

			weizhi.setText("  " + order_ing.getString("jopadderss", ""));
			weizhi.setTextColor(getResources().getColor(R.color.Theme));
			if (Constant.isNetworkAvailable(WorkFragment.this)) {
				wangluo.setText("网络正常  ");
				wangluo.setTextColor(getResources().getColor(R.color.greed));
			} else {
				wangluo.setText("网络异常  ");
				wangluo.setTextColor(getResources().getColor(R.color.myred));
			}

			xxf_money = job_data.getString("balance", "");
			// An empty or null balance leaves the warning exactly as it was.
			if ("".equals(xxf_money.trim()) || "null".equals(xxf_money.trim())) {

			} else {
				// The balance is parsed as a float; e.g. 85.5 is below 100, so the three balance
				// labels turn red and the warning shows, while 150 hides the warning.
				float mymoney = Float.parseFloat(xxf_money.trim());
				if (mymoney < 100) {
					xxfye.setTextColor(getResources().getColor(R.color.myred));
					ddye_.setTextColor(getResources().getColor(R.color.myred));
					ddye_dd.setTextColor(getResources()
							.getColor(R.color.myred));

					xxf_money_ts.setVisibility(View.VISIBLE);
					xxf_money_ts.setText("您的信息费余额即将不足，请及时充值，确保正常接单。");

				} else {
					xxf_money_ts.setVisibility(View.GONE);
				}
			}

			if ("true".equals(news.getString("newrw", ""))) {
				badge4.show();
			} else {
				badge4.hide();
			}

		}
	};

	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacks(myRunnable);
			handler = null;
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (handler != null) {
			handler.removeCallbacks(myRunnable);
			handler = null;
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {

		// A new handler is made only if the loop was stopped, so resuming never runs two loops at
		// once.
		if (handler == null) {
			handler = new Handler();
			handler.post(myRunnable);
		}

		// Relabels the start button from the order state and istart, using the same mapping as
		// msgHandler's yjzx_wbdd case.
		String state = CheckMeassageUtills.order_str(this, "state");

		if (state.equals("0") || "".equals(state)) {
			// 休息
			if (!MainTabActivity.istart) {
				sartwork.setText("开始工作");
			} else {
				sartwork.setText("停止工作");
			}

		} else {
			if (state.equals("1")) {
				sartwork.setText(" 有未接订单");
			} else if (state.equals("2")) {
				sartwork.setText(" 订单进行中");
			} else if (state.equals("3")) {
				sartwork.setText(" 订单进行中");
			} else if (state.equals("4")) {
				sartwork.setText(" 订单支付中");
			}
		}

		todaymoney.setText(job_data.getString("today_trade_money", ""));
		xxfye.setText(job_data.getString("balance", ""));

		String levelTime = job_data.getString("levelTime", "").trim();
		zxtime.setText("".equals(levelTime) || "null".equals(levelTime) ? "" : Math.abs(Integer.parseInt(levelTime) / 3600) + "");

		String _count = job_data.getString("today_trade_count", "");
		// The count is cut at its first dot, so 12.0 shows as 12; 0 or a value without a dot shows
		// as stored.
		if ("0".equals(_count) || _count.indexOf(".") < 0) {
			todayddnum.setText(_count);
		} else {
			todayddnum.setText(_count.substring(0, _count.indexOf(".")));
		}

		if ("true".equals(news.getString("newrw", ""))) {
			badge4.show();
		} else {
			badge4.hide();
		}

		// isvip is reset so a stale value from an earlier order is not reused.
		isvip = "0";
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	Context context;

}
