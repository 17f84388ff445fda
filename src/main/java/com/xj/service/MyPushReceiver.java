/*
 * Handles push messages and turns each one into a local flag or an incoming order screen. onBind
 * keeps the device id in the static xtdid. onMessage decodes the payload as UTF-8. Three fixed
 * payloads set a "true" flag in the "mynews" preferences. Any other payload is checked against the
 * stored phone number, and an order-mode result goes to order(). order() cuts the payload into
 * tagged fields, replaces the rows in User_SqlHelper and starts the matching ordering activity.
 * The preference and SQL helper fields are only set in onMessage, so order() depends on onMessage
 * having run first.
 */
package com.xj.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.iflytek.pushclient.PushReceiver;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.xj.rrdj.OrderingPageActivity;
import com.xj.rrdj.OrderingPageActivity_qdms;
import com.xj.rrdj.OrderingPageActivity_rbvip;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;

import java.io.UnsupportedEncodingException;

/**
 * The BroadCastReceiver for getting the message from push server.
 */
public class MyPushReceiver extends PushReceiver {

	SharedPreferences user_num, news;

	SharedPreferences.Editor editor, news_editor;

	private String myusernum;

	CarManger_SqlHelper CarM_SqlHelper;

	User_SqlHelper user_SqlHelper;

	/** TAG to Log */
	private static final String TAG = "PushClient_MyPushReceiver";

	/**
	 * Static so other code can read the device id. It stays empty until the first bind, and every
	 * bind overwrites it.
	 */
	public static  String xtdid="";

	@Override
	protected void onBind(Context context, String did, String appId, int errorCode) {
		Log.d(TAG, "onBind | did = " + did + ",appId = " + appId + ", errorCode = " + errorCode);
		xtdid=did;
		System.out.println("onBind | did = " + did + ",appId = " + appId + ", errorCode = " + errorCode);
	}

	@Override
	protected void onUnBind(Context context, String did, String appId, int errorCode) {
		Log.d(TAG, "onUnBind | did = " + did + ",appId = " + appId + ", errorCode = " + errorCode);
	}

	@Override
	protected void onMessage(Context context, String msgId, byte[] content) {
		Log.d(TAG, "onMessage | msgId = " + msgId + ", content = " + new String(content));
		// These fields are set again on each message, because a Context is only available inside
		// the callback.
		user_num = context.getSharedPreferences("user_num", Context.MODE_PRIVATE);
		editor = user_num.edit();
		myusernum = user_num.getString("mynum", "");// 获取手机号
		news = context.getSharedPreferences("mynews", Context.MODE_PRIVATE);
		news_editor = news.edit();
		CarM_SqlHelper = new CarManger_SqlHelper(context);
		user_SqlHelper = new User_SqlHelper(context);
		// If decoding throws, xinxi stays empty and goes to the CheckMeassageUtills branch.
		String xinxi = "";
		try {
			xinxi = new String(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("~~shoudao   ~~~~~~~" + xinxi);
		// trim() lets surrounding whitespace still match. commit() writes the flag before the next
		// branch is checked.
		if ("022101test".equals(xinxi.trim())) {// 收到有新任务消息的广播
			news_editor.putString("newrw", "true");
			news_editor.commit();
		} else if ("022102test".equals(xinxi.trim())) {// 收到有未读消息的广播
			news_editor.putString("newxx", "true");
			news_editor.commit();
		} else if ("040203test".equals(xinxi.trim())) {// 收到平板机登录的广播
			news_editor.putString("newpb", "true");
			news_editor.commit();
		} else {
			// Any other payload is checked against the driver's number. The result picks the order
			// mode: drms gives 1, zzms gives 2, zyms gives 3, qdms gives 4. wxzfcg (a WeChat payment
			// made) marks the carmanger row "temp" wxzfok. Any other result is ignored.
			String reback = CheckMeassageUtills.check(xinxi, myusernum);
			// Each mode compares against a different constant, so at most one branch below runs
			// per message.
			if (!"".equals(reback) && reback != null && reback.length() > 0) {
				if ("drms".equals(reback)) {
					order(context, xinxi, "1");
				}
				if ("zzms".equals(reback)) {
					order(context, xinxi, "2");
				}
				if ("zyms".equals(reback)) {
					order(context, xinxi, "3");
				}
				if ("qdms".equals(reback)) {
					order(context, xinxi, "4");
				}
				if ("wxzfcg".equals(reback)) {// 微信支付成功，报单页轮询temp
					CarM_SqlHelper.updateStatus("wxzfok", "temp");
				}
			}
		}
	}

	@Override
	protected void onClickNotification(Context context, String messageId, String title, String content,
			String extraContent) {
	}

	public void order(Context context, String xinxi, String ordermodel) {
		Constant.wakeUpAndUnlock(context);
		System.out.println("~~~mq~~收到~~~");
		// The fields sit in the order tel, lat, lng, tradenum, [count], address, vip, and each
		// value is the text between its marker and the next one. Example:
		// "tel123lat30.5lng114.3tradenum88addressParkX3" gives tel 123, lat 30.5, lng 114.3,
		// tradenum 88, address Park (the last two characters are dropped) and vip 3. indexOf takes
		// the first occurrence of each marker, and a missing marker makes substring throw
		// StringIndexOutOfBoundsException.
		String tel_back = xinxi.substring(xinxi.indexOf("tel") + 3, xinxi.indexOf("lat"));
		String lat_back = xinxi.substring(xinxi.indexOf("lat") + 3, xinxi.indexOf("lng"));
		String lng_back, tradenum_back, address_back, vip_back;
		String count_num = "0";// 预约乘车人数
		// Only mode 2 has a count field between tradenum and address. In the other modes count_num
		// stays "0".
		if ("2".equals(ordermodel)) {
			lng_back = xinxi.substring(xinxi.indexOf("lng") + 3, xinxi.indexOf("tradenum"));
			tradenum_back = xinxi.substring(xinxi.indexOf("tradenum") + 8, xinxi.indexOf("count"));
			count_num = xinxi.substring(xinxi.indexOf("count") + 5, xinxi.indexOf("address"));// 存放乘车人数
			address_back = xinxi.substring(xinxi.indexOf("address") + 7, xinxi.length() - 2);
			vip_back = xinxi.substring(xinxi.length() - 1, xinxi.length());// vip类型

		} else {
			lng_back = xinxi.substring(xinxi.indexOf("lng") + 3, xinxi.indexOf("tradenum"));
			tradenum_back = xinxi.substring(xinxi.indexOf("tradenum") + 8, xinxi.indexOf("address"));
			address_back = xinxi.substring(xinxi.indexOf("address") + 7, xinxi.length() - 2);
			vip_back = xinxi.substring(xinxi.length() - 1, xinxi.length());// vip类型
		}
		// The table is cleared first, so the ordering page reads only this order's row.
		user_SqlHelper.deleteAllData();// 清空数据库中乘车人信息
		user_SqlHelper.add_user(tradenum_back, vip_back, tel_back, lat_back, lng_back, address_back, "1", ordermodel,
				count_num, "rrdj", "rrdj", "rrdj");
		Intent i = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
		// Context, not from an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("vip类型：" + vip_back);
		// Mode 4 always opens the qdms page. Other modes open the rbvip page for vip types 3, 4 or
		// 5 and the default page for any other type.
		if ("4".equals(ordermodel)) {
			i.setClass(context, OrderingPageActivity_qdms.class);
		} else {
			if ("3".equals(vip_back) || "4".equals(vip_back) || "5".equals(vip_back)) {
				i.setClass(context, OrderingPageActivity_rbvip.class);
			} else {
				i.setClass(context, OrderingPageActivity.class);
			}
		}
		context.startActivity(i);
	}

}
