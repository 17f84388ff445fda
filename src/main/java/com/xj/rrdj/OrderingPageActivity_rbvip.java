/*
 * Presents a VIP order offer with the customer's address and a claim button that counts down from
 * 30 s. onCreate starts a looping ringtone and vibration and posts myRunnable on handlerTime. Each
 * second myRunnable relabels the button; when it reaches zero it stops the alerts, sets order
 * state "0" and finishes. A tap, accepted at most once per 2 s, sends the claim request on a new
 * thread. msgHandler then handles the coded reply on the main thread: state "2" and
 * OrderingPageActivity on success, or state "0" on failure, then finish.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tools.ActionBarTool;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.SystemUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 订单界面
 *
 */
@SuppressLint("HandlerLeak")
public class OrderingPageActivity_rbvip extends Activity
{
	ActionBarTool actionbarTool;
	private TextView vipwz;
	private Button vipbutton;
	SharedPreferences user_num,order_ing;
	SharedPreferences.Editor editor,order_editor;
	private String myusernum,address,tradenum;
	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;
	private TextView maintitle;
	private HashMap<Integer, Integer> spMap;
	private SoundPool sp;
	@SuppressLint({ "HandlerLeak", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderingpage_rbvip);

		Constant.setbar(this);
		maintitle = (TextView) findViewById(R.id.vipdd);
		maintitle.setText("VIP订单");
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		// Only msgHandler plays these two sounds; the timeout in myRunnable is silent.
		spMap.put(1, sp.load(this, R.raw.rr_nyjd, 1)); // 已接单
		spMap.put(2, sp.load(this, R.raw.rr_ddqxjdsb, 1));// 接单失败
		vipwz = (TextView) findViewById(R.id.vipwz);
		vipbutton = (Button) findViewById(R.id.vipbutton);
		//开始播放铃声
		startAlarm();
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		// Off 500 ms, on 2000, off 500, on 2000, off 500, looped from index 0 until
		// vibrator.cancel().
		vibrator.vibrate(new long[]{500,2000,500,2000,500}, 0);

		user_num = getSharedPreferences("user_num", MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");

		// Only tradenum and address are read here, since this screen uses no location; the address
		// is written to vipwz once.
		tradenum = CheckMeassageUtills.order_str(OrderingPageActivity_rbvip.this,"tradenum");
		address = CheckMeassageUtills.order_str(OrderingPageActivity_rbvip.this,"address");
		vipwz.setText("客户位置:" + address);
		vipbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap less than 2 s after the last accepted one is ignored, so one press sends
				// at most one claim request.
				if(!isFastClick()){
					new Thread(networkTaskjd).start();
				}
			}
		});
		// handlerTime is assigned only once in this class, so every run of myRunnable goes through
		// this handler.
		handlerTime = new Handler();
		handlerTime.post(myRunnable);
	}

	private static long lastClickTime;
	/**
	 * Static and separate from the counter of the same name in OrderingPageActivity_qdms. For
	 * example, taps at 5000 and 6999 ms give false then true, because 1999 ms is under the 2000 ms
	 * limit.
	 */
	public static synchronized boolean isFastClick(){
		long time = System.currentTimeMillis();
		if(time-lastClickTime<2*1000){
			return true;
		}else {
			lastClickTime=time;
			return false;
		}
	}
	//开启响铃
	private void startAlarm()
	{
		mMediaPlayer = MediaPlayer.create(this,
				SystemUtils.getSystemDefaultRingtoneUri(this));
		mMediaPlayer.setLooping(true);
		try
		{
			mMediaPlayer.prepare();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mMediaPlayer.start();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		// Leaving the offer ends the ring and the vibration. The 30 s countdown runs on, so a lapsed
		// offer still gives state "0".
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		vibrator.cancel();
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			//设置为竖屏模式
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	private Handler handlerTime = null;
	/**
	 * Seconds left as shown on the button, decremented after each run.
	 */
	int time = 30;
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			// The next run is queued before the check, so the expiry branch removes it with
			// removeCallbacks.
			handlerTime.postDelayed(this, 1000);// 设置好下一个运行的时间
			// The label counts 30, 29, ..., 1, and the run that sees 0 ends the offer about 30 s
			// after onCreate.
			if (time > 0) {
				vipbutton.setText("请接单（" + time + "s）");
			} else {
				vipbutton.setText("0");
				if (mMediaPlayer !=null){
					mMediaPlayer.stop();//不再播放
					mMediaPlayer.reset();//重置
					mMediaPlayer.release();//释放掉
					mMediaPlayer = null;
				}
				vibrator.cancel();//不再震动
				// Writes state "0", the same value a failed claim writes.
				CheckMeassageUtills.updateOrderState(OrderingPageActivity_rbvip.this, "0", tradenum);
				handlerTime.removeCallbacks(myRunnable);
				finish();
			}
			time--;
		}
	};

	// ----------------------------接单接口
	Runnable networkTaskjd = new Runnable() {
		public void run() {
			// This runs on its own thread, so it only fills a Message; msgHandler does the screen,
			// sound and state work on the main thread.
			Message msg = msgHandler.obtainMessage();
			// tradenum is sent as it is, while jobnum is URL-encoded twice: "a b" becomes "a+b"
			// and then "a%2Bb".
			String url_flow = Constant.rrdjIP + "holdTrade.htm?" + "tradenum="
					+ tradenum + "&jobnum="
					+ URLEncoder.encode(URLEncoder.encode(myusernum));
			try {
				String strjson = HttpUtils.httpJson(url_flow, "");
				// The trimmed reply is matched exactly: "020701" means claimed, and "020702" or
				// empty means failed. Any other text sends nothing, so the countdown ends the
				// offer.
				strjson = strjson.trim();
				if ("020701".equals(strjson)) {// 订单抢单成功
					msg.arg1 = R.string.jdcg;
					msgHandler.sendMessage(msg);
				}
				if ("020702".equals(strjson)) {// 订单抢单失败
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
				if ("".equals(strjson)) {// 无返回结果
					msg.arg1 = R.string.jdsb;
					msgHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including one from trim() on a null reply, is only printed and
				// sends no message.
				e.printStackTrace();
			}
		}
	};
	Message msg;
	/**
	 * Built during construction on the main thread, so handleMessage runs there; arg1 holds a
	 * string resource id used only as a result code.
	 */
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				// 抢单成功
				case R.string.jdcg:
					// The countdown is cancelled first, so it cannot write state "0" after the
					// claim succeeded.
					handlerTime.removeCallbacks(myRunnable);
					if (mMediaPlayer !=null){
						mMediaPlayer.stop();//不再播放
						mMediaPlayer.reset();//重置
						mMediaPlayer.release();//释放掉
						mMediaPlayer = null;
					}
					vibrator.cancel();//不再震动
					sp.play(spMap.get(1), 1, 1, 0, 0, 1);
					CheckMeassageUtills.updateOrderState(OrderingPageActivity_rbvip.this, "2", tradenum);
					startActivity(new Intent(OrderingPageActivity_rbvip.this,
							OrderingPageActivity.class));
					finish();
					break;
				// 抢单失败
				case R.string.jdsb:
					if (mMediaPlayer !=null){
						mMediaPlayer.stop();//不再播放
						mMediaPlayer.reset();//重置
						mMediaPlayer.release();//释放掉
						mMediaPlayer = null;
					}
					vibrator.cancel();//不再震动
					sp.play(spMap.get(2), 1, 1, 0, 0, 1);
					CheckMeassageUtills.updateOrderState(OrderingPageActivity_rbvip.this, "0", tradenum);
					// Removing the countdown keeps it from writing state "0" again and calling
					// finish() a second time.
					handlerTime.removeCallbacks(myRunnable);
					finish();
					break;
			}
		}
	};
}
