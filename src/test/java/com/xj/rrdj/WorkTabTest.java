/*
 * Tests WorkFragment, built as an activity, against a local backend. The tests cover going online
 * and offline with position uploads by ServiceLocationRrdj, profile refresh and display, opening
 * an order by customer phone, and the top-up prompt. positionOf10001 asks the server, as driver
 * 10002, for nearby drivers and reads 10001's stored position, so uploads are checked on the
 * server side. fix hands a network-provider location to AppHost.deliverFix. The statics isxxmoney
 * and istart are cleared before each test because they outlive it.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.service.ServiceLocationRrdj;

import java.net.URLDecoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
	private RrdjServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		MainTabActivity.isxxmoney = false;
		MainTabActivity.istart = false;
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Where another driver's map shows driver 10001, as "lat,lng". */
	private String positionOf10001() throws Exception {
		// The reply is URL-decoded, and its first and last characters are stripped to leave a JSON
		// object.
		String reply = URLDecoder.decode(HttpUtils.httpGet(Constant.rrdjIP
				+ "roundDriverList.htm?jobnum=10002&pwd=b2c3d4e5f60718293a4b5c6d7e8f90a1&lat=30.6&lng=104.0"), "UTF-8");
		JSONObject lists = new JSONObject(reply.substring(1, reply.length() - 1));
		// The online list is used when it is not empty, otherwise the offline list. Its first
		// entry is taken as driver 10001.
		JSONObject me = lists.getJSONArray(lists.getJSONArray("online").length() > 0 ? "online" : "offline")
				.getJSONObject(0);
		// For a fix at 30.70, 104.10 this returns "30.7,104.1".
		return me.getString("lat") + "," + me.getString("lng");
	}

	private void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		AppHost.deliverFix(fix);
	}

	@Test
	public void goOnlineUploadsPositionsUntilOffline() throws Exception {
		WorkFragment work = Robolectric.buildActivity(WorkFragment.class).setup().get();
		TextView label = (TextView) work.findViewById(R.id.sartwork);
		// Going online relabels the button, stores startWork "yes" and starts ServiceLocationRrdj.
		work.findViewById(R.id.start).performClick();
		assertTrue(AppHost.waitFor(() -> "停止工作".equals(label.getText().toString())));
		assertEquals("yes", CheckMeassageUtills.sql_str(app, "startWork"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceLocationRrdj.class.getName(), started.getComponent().getClassName());

		// Robolectric records a started service without running it, so the service is built from
		// the captured Intent and started here by hand.
		ServiceController<ServiceLocationRrdj> service = Robolectric.buildService(ServiceLocationRrdj.class, started)
				.create().startCommand(0, 1);
		fix(30.70, 104.10);
		// Five seconds of main-looper time let the service send the fix to the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// A failed or unparsable reply counts as "not yet" instead of ending the wait with an
		// exception.
		assertTrue(AppHost.waitFor(() -> {
			try {
				return "30.7,104.1".equals(positionOf10001());
			} catch (Exception e) {
				return false;
			}
		}));

		// A second tap goes offline and stores startWork "no".
		work.findViewById(R.id.start).performClick();
		assertTrue(AppHost.waitFor(() -> "开始工作".equals(label.getText().toString())));
		assertEquals("no", CheckMeassageUtills.sql_str(app, "startWork"));
		fix(30.80, 104.20);
		// After more looper time and a short sleep, the server must still hold the earlier
		// position, which shows that the new fix was not uploaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Thread.sleep(300);
		assertEquals("30.7,104.1", positionOf10001());
		service.destroy();
	}

	@Test
	public void refreshStoresTheNewProfile() {
		AppHost.loggedIn("10004", "12+4&6");
		// The stale balance of 1.0 is seeded so that only a stored refresh can make it read 150.0.
		app.getSharedPreferences("job_data", 0).edit().putString("balance", "1.0").commit();
		WorkFragment work = Robolectric.buildActivity(WorkFragment.class).setup().get();
		work.findViewById(R.id.refresh).performClick();
		assertTrue(AppHost.waitFor(() -> "150.0".equals(app.getSharedPreferences("job_data", 0).getString("balance", ""))));
	}

	@Test
	public void profileWithoutOnlineTimeAndAWholeOrderCountOpens() {
		// A levelTime of "null" must show as an empty online time, and a whole count of "3" must
		// show as written.
		app.getSharedPreferences("job_data", 0).edit().putString("levelTime", "null").putString("today_trade_count", "3")
				.commit();
		WorkFragment work = Robolectric.buildActivity(WorkFragment.class).setup().get();
		assertEquals("", ((TextView) work.findViewById(R.id.zxtime)).getText().toString());
		assertEquals("3", ((TextView) work.findViewById(R.id.todayddnum)).getText().toString());
	}

	private void requestOrder(WorkFragment work, String phone) {
		// pk opens the request dialog, and the second child of its buttonLayout confirms the phone
		// number typed into khphone.
		work.findViewById(R.id.pk).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.khphone)).setText(phone);
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttonLayout);
		buttons.getChildAt(1).performClick();
	}

	@Test
	public void requestedOrderOpensTheOrderPageOrIsRefused() {
		WorkFragment work = Robolectric.buildActivity(WorkFragment.class).setup().get();
		// A ten-digit number is refused locally with a toast.
		requestOrder(work, "1390000000");
		assertEquals("请输入11位有效的电话号码", ShadowToast.getTextOfLatestToast());

		requestOrder(work, "13900000000");
		assertTrue(AppHost.waitFor(() -> shadowOf(work).peekNextStartedActivity() != null));
		assertEquals(OrderingPageActivity.class.getName(),
				shadowOf(work).getNextStartedActivity().getComponent().getClassName());
		// The opened order is stored with state "2" and the customer's phone.
		assertEquals("2", CheckMeassageUtills.order_str(app, "state"));
		assertEquals("13900000000", CheckMeassageUtills.order_str(app, "phone"));

		// The server refuses a second open order while the first is running.
		CheckMeassageUtills.updateOrderState(app, "0", CheckMeassageUtills.order_str(app, "tradenum"));
		// Setting the local state to "0" first lets the request get past the app, so the refusal
		// seen comes from the server.
		requestOrder(work, "13900000001");
		assertTrue(AppHost.waitFor(() -> "开启新订单失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(shadowOf(work).peekNextStartedActivity() != null);
	}

	@Test
	public void driverBelowTheInfoFeeMinimumCannotOpenAnOrder() {
		// Driver 10002's request is refused with the same toast.
		AppHost.loggedIn("10002", "234567");
		requestOrder(Robolectric.buildActivity(WorkFragment.class).setup().get(), "13900000000");
		assertTrue(AppHost.waitFor(() -> "开启新订单失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void tooLittleInfoFeeShowsTheTopUpDialogInstead() {
		MainTabActivity.isxxmoney = true;
		WorkFragment work = Robolectric.buildActivity(WorkFragment.class).setup().get();
		// Dialogs are cleared so that getLatestDialog returns the one the start tap shows while
		// isxxmoney is set.
		ShadowDialog.reset();
		work.findViewById(R.id.start).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账户信息费不足\n请充值后开启您的代驾之旅。",
				((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
		((LinearLayout) dialog.findViewById(R.id.buttonLayout)).getChildAt(1).performClick();
		// The dialog's second button opens MyTopUp instead of going online.
		assertEquals(com.xj.rrdj.activity.MyTopUp.class.getName(),
				shadowOf(work).getNextStartedActivity().getComponent().getClassName());
	}
}
