/*
 * Drives DriverCarOverActivity, the settlement screen, for orders opened on a local backend.
 * settle opens an order for a customer phone and writes it as the only row of User_SqlHelper's
 * table. It stores a fare of 99, a distance of 12.0 and a wait of 0 in the order_ing preferences,
 * then builds the screen. The tests check VIP discount display and speech, the QR payment amount
 * recorded by the server, and the report leading to DeclarationActivity. Other tests cover a
 * refused report, payment confirmation by push, and balance payment for a VIP order.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltalia.gpsdistance.GPSDistanceApp;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.sqlite.CarManger_SqlHelper;
import com.xj.sqlite.User_SqlHelper;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class SettlementTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private RrdjServer server;

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		// lastClickTime is static and would otherwise carry an earlier test's value into this one,
		// so it is zeroed before each test.
		ReflectionHelpers.setStaticField(DriverCarOverActivity.class, "lastClickTime", 0L);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A 99元 drive of 12 km has ended for this customer; the order is at settlement. */
	private DriverCarOverActivity settle(String phone, String tradenum) {
		String opened = HttpUtils.httpGet(Constant.rrdjIP + "opentrade.htm?phone=" + phone
				+ "&jobnum=10001&did=D1&version=1.0&address=");
		// The opentrade reply is read by position: the character at index 8 is used as the VIP tag
		// and everything from index 9 as the trade number.
		String vip = opened.substring(8, 9);
		User_SqlHelper orders = new User_SqlHelper(app);
		// Clearing the table first makes the order added below the only row the screen can read.
		orders.deleteAllData();
		// A non-null tradenum replaces the one the server issued. refusedReportToastsBdsb uses
		// this to report a number the server then refuses.
		orders.add_user(tradenum != null ? tradenum : opened.substring(9), vip, phone, "30.6", "104.0", "春熙路", "4", "1",
				"0", "rrdj", "rrdj", "rrdj");
		// commit() writes synchronously, so these values are in place before the activity is
		// created on the next line.
		app.getSharedPreferences("order_ing", 0).edit().putString("money", "99").putString("distance", "12.0")
				.putString("Waitime", "0").commit();
		return Robolectric.buildActivity(DriverCarOverActivity.class).setup().get();
	}

	private String text(DriverCarOverActivity over, int id) {
		return ((TextView) over.findViewById(id)).getText().toString();
	}

	@Test
	public void reportReachesTheDeclarationWhoseCompleteRefreshesTheProfile() {
		DriverCarOverActivity over = settle("13900000000", null);
		// A successful report toasts bdcg and starts DeclarationActivity. Both are checked once a
		// started activity appears.
		over.findViewById(R.id.mycomplete).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(over).peekNextStartedActivity() != null));
		assertEquals(app.getString(R.string.bdcg), ShadowToast.getTextOfLatestToast());
		assertEquals(DeclarationActivity.class.getName(),
				shadowOf(over).getNextStartedActivity().getComponent().getClassName());

		DeclarationActivity declaration = Robolectric.buildActivity(DeclarationActivity.class).setup().get();
		// Completing the declaration finishes it and sets the order state to "0". It also updates
		// the job_data counters, with today_trade_money "99.0" matching the 99 fare.
		declaration.findViewById(R.id.complete).performClick();
		assertTrue(AppHost.waitFor(declaration::isFinishing));
		assertEquals("0", CheckMeassageUtills.order_str(app, "state"));
		assertEquals("1", app.getSharedPreferences("job_data", 0).getString("tradeCount", ""));
		assertEquals("99.0", app.getSharedPreferences("job_data", 0).getString("today_trade_money", ""));
	}

	@Test
	public void vip3SettlementShowsTheDiscount() {
		DriverCarOverActivity over = settle("13900000003", null);
		// For customer 13900000003 the screen shows 39 off and 60 to pay, since 99 − 39 = 60.
		assertEquals("39/元", text(over, R.id.vipye));
		assertEquals("60/元", text(over, R.id.vipysm));
		assertEquals("尊贵的人保客户，本次代驾享受三十九元优惠。", shadowOf(GPSDistanceApp.mTts).getLastSpokenText());
	}

	@Test
	public void vip3QrPaymentAsksForTheDiscountedFare() {
		DriverCarOverActivity over = settle("13900000003", null);
		// The server's payments map is read by reflection. The first QR payment is expected under
		// key "P1".
		Map<?, ?> payments = ReflectionHelpers.getField(server, "payments");
		((CheckBox) over.findViewById(R.id.wxzf)).setChecked(true);
		assertTrue(AppHost.waitFor(() -> payments.containsKey("P1")));
		// The amount asked for is the discounted 60, not the full 99.
		assertEquals(60, (int) ReflectionHelpers.getField(payments.get("P1"), "money"));
	}

	@Test
	public void vip1WithTooSmallABalanceShowsTheShortfall() {
		DriverCarOverActivity over = settle("13900000001", null);
		// For customer 13900000001 the balance of 20.0 goes toward the 99 fare, leaving 79.0 to
		// pay, since 20 + 79 = 99. The wait is needed because these values appear only after a
		// server reply.
		assertTrue(AppHost.waitFor(() -> "79.0/元".equals(text(over, R.id.vipysm))));
		assertEquals("20.0/元", text(over, R.id.vipye));
	}

	@Test
	public void refusedReportToastsBdsb() {
		DriverCarOverActivity over = settle("13900000000", "201612160000999");
		over.findViewById(R.id.mycomplete).performClick();
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.bdsb).equals(ShadowToast.getTextOfLatestToast())));
		// A refused report must not leave the settlement screen.
		assertFalse(shadowOf(over).peekNextStartedActivity() != null);
	}

	/** The customer scans the QR code; the order shows paid only once its own payment's push comes. */
	private void paidByWeChat(DriverCarOverActivity over, String pay) {
		((CheckBox) over.findViewById(R.id.wxzf)).setChecked(true);
		// Checking the WeChat box shows MyDialog.rwmdialog. Idling 4 s with no push must not mark
		// the order paid.
		assertTrue(AppHost.waitFor(() -> MyDialog.rwmdialog != null && MyDialog.rwmdialog.isShowing()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotEquals("已支付", text(over, R.id.qrtext));

		// The payConfirm reply is handed to AppHost.push as if a push had arrived. That sets the
		// temp entry to "wxzfok".
		AppHost.push(HttpUtils.httpGet(Constant.rrdjIP + "payConfirm.htm?pay=" + pay));
		assertEquals("wxzfok", CheckMeassageUtills.sql_str(app, "temp"));
		// After another 4 s of main-looper time, the QR dialog is closed and the screen shows the
		// paid and received labels.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(MyDialog.rwmdialog.isShowing());
		assertEquals("已支付", text(over, R.id.qrtext));
		assertEquals("已收金额", text(over, R.id.mymymyoner));
	}

	@Test
	public void eachWeChatPaymentIsConfirmedByItsOwnPush() {
		// Seeds the temp entry that paidByWeChat checks, before any payment exists.
		new CarManger_SqlHelper(app).add_user("", "temp");
		DriverCarOverActivity first = settle("13900000000", null);
		paidByWeChat(first, "P1");
		first.findViewById(R.id.mycomplete).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null));

		// The second settlement gets a new payment, P2. Its assertNotEquals before the push fails
		// if the first order's paid state carries over.
		paidByWeChat(settle("13900000000", null), "P2");
	}

	@Test
	public void vipOrderIsReportedAtTheFixsPlaceAndPaidFromTheBalance() {
		DriverCarOverActivity over = settle("13900000002", null);
		// For customer 13900000002 nothing is left to pay, so the whole fare comes from the
		// balance.
		assertTrue(AppHost.waitFor(() -> "0/元".equals(text(over, R.id.vipysm))));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.65742);
		fix.setLongitude(104.06584);
		fix.setTime(System.currentTimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The fix is delivered before the report, so the report is made at this position.
		AppHost.deliverFix(fix);
		over.findViewById(R.id.mycomplete).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(over).peekNextStartedActivity() != null));
		// The server's balance for this customer must read 401.0 after the 99 fare is taken from
		// it.
		assertEquals("401.0", HttpUtils.httpJson(Constant.rrdjIP + "customerBalance.htm", "13900000002"));
	}
}
