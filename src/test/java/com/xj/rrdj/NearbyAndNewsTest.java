/*
 * Covers the nearby-driver map and list, the driver detail page and the news list against a local
 * backend, with 10001 logged in. Setup tops up 10002 and opens an order for him, giving one driver
 * with an order and one without. fixHere delivers a network fix at LAT, LNG, and the map and list
 * screens need it before they show drivers. Expected distances are computed in the test with
 * Location.distanceBetween and truncated to whole metres.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.activity.MyWebView;
import com.xj.rrdj.circle.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyAndNewsTest {
	/**
	 * The device's position, matching the mylat and mylng that AppHost.loggedIn stores.
	 */
	private static final double LAT = 30.657420, LNG = 104.065840;
	private final Application app = RuntimeEnvironment.getApplication();
	private RrdjServer server;

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		// Driver 10002 is online and busy with an order at 30.66,104.07; 10003 is offline at 30.65,104.06.
		AppHost.toppedUp("10002");
		HttpUtils.httpGet(Constant.rrdjIP + "opentrade.htm?phone=13900000000&jobnum=10002&did=D2&version=1.0&address=");
	}

	@After
	public void stop() {
		server.stop();
	}

	private void fixHere() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		AppHost.deliverFix(fix);
	}

	private static String distanceTo(double lat, double lng) {
		float[] metres = new float[1];
		Location.distanceBetween(lat, lng, LAT, LNG, metres);
		// The cast drops the fraction, so 812.7 metres reads as 约812米.
		return "约" + (int) metres[0] + "米";
	}

	@Test
	public void nearbyDriversBecomeMarkersAndRows() {
		mapsj map = Robolectric.buildActivity(mapsj.class).setup().get();
		fixHere();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView_map)).getMap();
		// Waits for four overlays; index 1 is expected to be the online driver at latitude 30.66.
		assertTrue(AppHost.waitFor(() -> baiduMap.getOverlays().size() == 4));
		Marker online = (Marker) baiduMap.getOverlays().get(1);
		assertEquals(30.66, online.getPosition().latitude, 1e-9);
		// Clicking that marker is reported as handled and opens TopUpMoney with the driver's job
		// number and phone.
		assertTrue(baiduMap.performMarkerClick(online));
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(TopUpMoney.class.getName(), detail.getComponent().getClassName());
		assertEquals("10002", detail.getStringExtra("job_num"));
		assertEquals("13800000002", detail.getStringExtra("phone"));

		mapsjlist list = Robolectric.buildActivity(mapsjlist.class).setup().get();
		fixHere();
		ListView rows = (ListView) list.findViewById(R.id.sijlist_);
		// Two rows are expected: 10002 first and 10003 second, each with its distance from LAT,
		// LNG.
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("  距离：" + distanceTo(30.66, 104.07), ((TextView) first.findViewById(R.id.juli)).getText().toString());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("  距离：" + distanceTo(30.65, 104.06), ((TextView) second.findViewById(R.id.juli)).getText().toString());
		rows.performItemClick(second, 1, 1);
		assertEquals("10003", shadowOf(list).getNextStartedActivity().getStringExtra("job_num"));
	}

	private TopUpMoney detail(String phone) {
		// The detail page is built from these extras alone; only the phone differs between the two
		// cases.
		Intent intent = new Intent(app, TopUpMoney.class).putExtra("name", "李师傅").putExtra("job_num", "10002")
				.putExtra("xinji", "3").putExtra("jialing", "18").putExtra("djcs", "25").putExtra("phone", phone);
		return Robolectric.buildActivity(TopUpMoney.class, intent).setup().get();
	}

	@Test
	public void detailCallsAnElevenDigitNumberOrToasts() {
		TopUpMoney page = detail("13800000002");
		assertEquals(10, ((ListView) page.findViewById(R.id.pjlist)).getAdapter().getCount());
		page.findViewById(R.id.image_available).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// A phone value that is not an eleven-digit number makes the call button show a toast
		// instead of starting a call.
		TopUpMoney none = detail("暂时未录");
		none.findViewById(R.id.image_available).performClick();
		assertEquals("暂无号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsListShowsMessagesAndCutsLongSubTitles() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView rows = (ListView) news.findViewById(R.id.newstimelist);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("平台公告", ((TextView) first.findViewById(R.id.new_title)).getText().toString());
		// The long subtitle keeps its first 20 characters, up to 谨, followed by "..[查看详情]"; the
		// short second subtitle is shown whole.
		assertEquals("冬季夜间代驾请注意行车安全，保持车距，谨..[查看详情]",
				((TextView) first.findViewById(R.id.new_numedd)).getText().toString());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("信息费充值满100元可用", ((TextView) second.findViewById(R.id.new_numedd)).getText().toString());
		first.findViewById(R.id.relative_web).performClick();
		// The web page is read from the application's started-activity record, not from the news
		// activity's.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.service.example/wMessageDetail.htm?id=1", page.getStringExtra("url"));
	}
}
