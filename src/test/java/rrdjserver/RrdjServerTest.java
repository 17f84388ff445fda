package rrdjserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tools.HttpUtils;

/** The backend replacement's rules, through HTTP (Robolectric only brings org.json). */
@RunWith(RobolectricTestRunner.class)
public class RrdjServerTest {
	private RrdjServer server;
	private String base;

	@Before
	public void start() throws Exception {
		server = new RrdjServer(Paths.get("stubs/backend/rrdjserver/seed.txt"));
		base = "http://127.0.0.1:" + server.start(0) + "/";
	}

	@After
	public void stop() {
		server.stop();
	}

	private String get(String call) {
		return HttpUtils.httpGet(base + call);
	}

	private String post(String call, String body) {
		return HttpUtils.httpJson(base + call, body);
	}

	private JSONObject profile(String jobnum, String password) throws Exception {
		String reply = get("checkDriver.htm?jobnum=" + jobnum + "&pwd=" + password);
		assertTrue(reply, reply.startsWith("true"));
		return new JSONObject(URLDecoder.decode(reply.substring(4), "UTF-8"));
	}

	@Test
	public void loginChecksPasswordAccountAndDevice() throws Exception {
		String ok = get("applogin.htm?username=10001&password=123456&vcode=IMEI1");
		assertTrue(ok.startsWith("ture"));
		assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90",
				new JSONObject(URLDecoder.decode(ok.substring(4), "UTF-8")).getString("pwdstr"));
		assertEquals("v_error", get("applogin.htm?username=10001&password=123456&vcode=IMEI2"));
		assertEquals("pwd_error", get("applogin.htm?username=10001&password=654321&vcode=IMEI1"));
		assertEquals("active_error", get("applogin.htm?username=10003&password=345678&vcode=IMEI3"));
		assertEquals("error", get("applogin.htm?username=99999&password=123456&vcode=IMEI1"));
	}

	@Test
	public void orderIsAcceptedByOneDriverAndSettled() throws Exception {
		assertEquals("sxcg", get("driveronline.htm?username=10001&status=01&did=D1&version=1.0"));
		assertEquals("sxsb", get("driveronline.htm?username=10002&status=01&did=D2&version=1.0"));
		String push = get("dispatch.htm?phone=13900000000&lat=30.65&lng=104.06&address=%E6%98%A5%E7%86%99%E8%B7%AF&mode=1");
		assertTrue(push, push.startsWith("020601tel13900000000lat30.65lng104.06tradenum"));
		assertTrue(push.endsWith("address春熙路#0"));
		String tradenum = push.substring(push.indexOf("tradenum") + 8, push.indexOf("address"));
		assertTrue(tradenum.length() >= 12);

		assertEquals("020702", post("holdTrade.htm?tradenum=" + tradenum + "&jobnum=10002", ""));
		assertEquals("020701", post("holdTrade.htm?tradenum=" + tradenum + "&jobnum=10001", ""));
		assertEquals("020702", post("holdTrade.htm?tradenum=" + tradenum + "&jobnum=10001", ""));
		assertEquals("042102", post("customerCost.htm",
				"022101jobnum10001stra1b2c3d4e5f60718293a4b5c6d7e8f90phone13900000000"));
		assertEquals(1, new JSONArray(URLDecoder.decode(get("tradeList.htm?fun=02&jobnum=10001"), "UTF-8")).length());

		assertEquals("success", get("handerTrade.htm?jobnum=10001&tradenum=" + tradenum
				+ "&money=0085.00&viptag=00&waittime=39%E5%85%83&address=x&mile=12.3"));
		JSONObject profile = profile("10001", "123456");
		assertEquals("1", profile.getString("tradeCount"));
		assertEquals("1.0", profile.getString("todayTradeCount"));
		assertEquals("241.5", profile.getString("balance"));
		JSONArray reported = new JSONArray(URLDecoder.decode(get("tradeList.htm?fun=01&jobnum=10001"), "UTF-8"));
		assertEquals(tradenum, reported.getJSONObject(0).getString("trade_num"));
		assertEquals("85.0", reported.getJSONObject(0).getString("money"));
		assertEquals(0, new JSONArray(URLDecoder.decode(get("tradeList.htm?fun=02&jobnum=10001"), "UTF-8")).length());
		JSONArray finance = new JSONArray(URLDecoder.decode(
				post("financeList.htm?jobnum=10001&pwd=a1b2c3d4e5f60718293a4b5c6d7e8f90", ""), "UTF-8"));
		assertEquals("-8.5", finance.getJSONObject(0).getString("money"));
		assertEquals("10001", new JSONArray(URLDecoder.decode(post("tradeRank.htm", ""), "UTF-8")).getJSONObject(0)
				.getString("job_num"));
	}

	private JSONObject nearby() throws Exception {
		String reply = URLDecoder.decode(
				get("roundDriverList.htm?jobnum=10001&pwd=a1b2c3d4e5f60718293a4b5c6d7e8f90&lat=30.6574&lng=104.0658"),
				"UTF-8");
		return new JSONObject(reply.substring(1, reply.length() - 1));
	}

	@Test
	public void nearbyDriversAreSplitByOnlineState() throws Exception {
		assertTrue(get("opentrade.htm?phone=13900000001&jobnum=10002&did=D2&version=1.0&address=").startsWith("success01"));
		JSONObject lists = nearby();
		JSONArray online = lists.getJSONArray("online");
		assertEquals(1, online.length());
		assertEquals("10002", online.getJSONObject(0).getString("job_num"));
		assertEquals("02", online.getJSONObject(0).getString("status"));
		assertEquals("10003", lists.getJSONArray("offline").getJSONObject(0).getString("job_num"));
		post("pointServer.htm", "010410003lat39.9lng116.4");
		assertEquals(0, nearby().getJSONArray("offline").length());
		assertEquals("02000000", get("roundDriverList.htm?jobnum=10001&pwd=wrong&lat=30.6&lng=104.0"));
	}
}
