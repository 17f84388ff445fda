/*
 * Parses a URL-encoded JSON user profile and stores its fields as strings in the private
 * "job_data" preferences, then returns the profile's "pwdstr" value. Each JSON key is copied under
 * a preference key, and some names change on the way, for example "jobNum" becomes "job_num".
 */
package com.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RrdjDateUtil {
	public static String setUserDate(Context context, String msg) {
		SharedPreferences job_data = context.getSharedPreferences("job_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor job_data_edit = job_data.edit();
		String returnString = "";
		try {
			// The message is URL-decoded before parsing. Any key missing below makes get() throw
			// JSONException, so the edits are skipped and "" is returned.
			JSONObject json = new JSONObject(URLDecoder.decode(msg));
			job_data_edit.putString("name", json.get("name").toString());// 用户名
			job_data_edit.putString("job_num", json.get("jobNum").toString());// 用户工号
			job_data_edit.putString("sex", json.get("sex").toString());// 用户性别
			job_data_edit.putString("age", json.get("age").toString());// 用户年龄
			job_data_edit.putString("work_phone", json.get("workPhone").toString());// 用户联系电话
			job_data_edit.putString("driver_card", json.get("driverCard").toString());// 司机证
			job_data_edit.putString("driver_age", json.get("driverAge").toString());// 驾龄
			job_data_edit.putString("avatar", json.get("avatar").toString());// 头像
			job_data_edit.putString("balance", json.get("balance").toString());// 账户
			job_data_edit.putString("level", json.get("level").toString());// 账户等级
			job_data_edit.putString("sign_date", json.get("signdate").toString());// 签订协议时间
			job_data_edit.putString("today_trade_money", json.get("todayTradeMoney").toString());// 今日交易金额
			job_data_edit.putString("today_trade_count",json.get("todayTradeCount").toString());// 今日交易笔数
			job_data_edit.putString("levelTime", json.get("levelTime").toString());// 等级时间
			job_data_edit.putString("levelUseTime",json.get("levelUseTime").toString());
			job_data_edit.putString("beans", json.get("beans").toString());
			job_data_edit.putString("tradeCount",json.get("tradeCount").toString());// 总交易笔数
			job_data_edit.putString("monthTradeMoney",json.get("monthTradeMoney").toString());// 本月交易金额
			job_data_edit.putString("monthTradeCount",json.get("monthTradeCount").toString());// 本月交易笔数
			job_data_edit.putString("tradeMoney",json.get("tradeMoney").toString());// 总交易金额
			// The edits are saved synchronously and only after every field was read. A missing
			// field therefore leaves the stored profile unchanged.
			job_data_edit.commit();

			// This runs after the commit. If only "pwdstr" is missing, the profile is still saved
			// but the result stays "".
			returnString = json.get("pwdstr").toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnString;

	}
}
