/*
 * Checks that RrdjDateUtil.setUserDate rejects a login profile that lacks one expected key: it
 * returns an empty string and writes no name into the job_data preferences. profile builds a
 * complete profile, and the test then removes "beans" from it.
 */
package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RrdjDateUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private JSONObject profile() throws Exception {
		JSONObject json = new JSONObject();
		// Each of these keys gets the value "1"; the fields set on the next line get readable
		// values, including a sixteen-character pwdstr.
		String[] keys = { "sex", "age", "workPhone", "driverCard", "driverAge", "avatar", "level",
				"signdate", "todayTradeMoney", "todayTradeCount", "levelTime", "levelUseTime", "beans",
				"tradeCount", "monthTradeMoney", "monthTradeCount", "tradeMoney" };
		for (String key : keys) {
			json.put(key, "1");
		}
		json.put("name", "张三").put("jobNum", "10001").put("balance", "250").put("pwdstr", "abcdef0123456789");
		return json;
	}

	@Test
	public void profileMissingAKeyStoresNothing() throws Exception {
		JSONObject json = profile();
		json.remove("beans");
		// The profile is passed as UTF-8 URL-encoded JSON, the same form in which the login reply
		// carries it.
		assertEquals("", RrdjDateUtil.setUserDate(context, URLEncoder.encode(json.toString(), "UTF-8")));
		assertNull(context.getSharedPreferences("job_data", 0).getString("name", null));
	}
}
