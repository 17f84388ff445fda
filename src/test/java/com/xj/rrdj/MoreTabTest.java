/*
 * Exercises the driver's "more" screens (profile, top-up, finance ledger, settings, ranking, bean
 * exchange and level panel) against a local backend, with 10001 logged in. Helpers call the
 * backend directly to set up state: settledOrder opens and reports an order, and AppHost.toppedUp
 * credits another driver. The text helpers read TextViews from an activity, a list row or the
 * latest SweetAlert dialog. Tests that read lists wait with AppHost.waitFor until an adapter is
 * set, because the adapter is assigned after the screen is built.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;
import com.tools.MyDialog;
import com.xj.rrdj.activity.MyData;
import com.xj.rrdj.activity.MyInformationActivity;
import com.xj.rrdj.activity.MyProperty;
import com.xj.rrdj.activity.MyRankdd;
import com.xj.rrdj.activity.MySystem;
import com.xj.rrdj.activity.MyTopUp;
import com.xj.rrdj.activity.renrendou.rrdsc;
import com.xj.rrdj.activity.renrendou.rrdxq;
import com.xj.rrdj.activity.vdj.SesameCreditPanel;
import com.xj.sqlite.User_SqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private RrdjServer server;

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Returns whatever HttpUtils.httpGet gives for the backend path.
	 */
	private static String get(String call) {
		return HttpUtils.httpGet(Constant.rrdjIP + call);
	}

	/** The driver opens an order for a walk-in customer and reports it at 85元. */
	private static void settledOrder(String jobnum) {
		// substring(9) takes the trade number that follows a nine-character prefix of the reply;
		// handerTrade then reports the order at 0085.00, a 39-minute wait and 3 miles.
		String opened = get("opentrade.htm?phone=13900000000&jobnum=" + jobnum + "&did=D&version=1.0&address=");
		get("handerTrade.htm?jobnum=" + jobnum + "&tradenum=" + opened.substring(9)
				+ "&money=0085.00&viptag=00&waittime=39&address=y&mile=3");
	}

	/**
	 * One overload reads views in an activity, the other reads rows built by a list adapter.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String sweetText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText()
				.toString();
	}

	private static void sweetConfirm() {
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	@Test
	public void myInfoShowsTheStoredProfile() {
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		// These values come from the profile the backend returned at login, which setUserDate
		// stored.
		assertEquals("张师傅", text(info, R.id.username));
		assertEquals("10001", text(info, R.id.usernum));
		assertEquals("总次数0", text(info, R.id.myinfozcs));
		info.findViewById(R.id.grzx).performClick();
		assertEquals(MyData.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		MyData data = Robolectric.buildActivity(MyData.class).setup().get();
		ViewGroup row = (ViewGroup) data.findViewById(R.id.datadrivernum).getParent();
		// On MyData the label is the row's first child and the count is a separate view, so the
		// two are joined before comparing.
		assertEquals("总次数0", ((TextView) row.getChildAt(0)).getText() + text(data, R.id.datadrivernum));
	}

	@Test
	public void topUpUnder100IsRefusedAnd100ShowsTheQrCode() {
		MyTopUp topUp = Robolectric.buildActivity(MyTopUp.class).setup().get();
		((EditText) topUp.findViewById(R.id.custommoney)).setText("50");
		topUp.findViewById(R.id.checkwx).performClick();
		assertEquals("请输入>=100的金额!", sweetText());

		topUp.findViewById(R.id.checkwx).performClick();
		topUp.findViewById(R.id.Onehundred).performClick();
		assertEquals("100", text(topUp, R.id.custommoney));
		// Cleared so that the wait below passes only for a QR dialog shown by this click.
		MyDialog.rwmdialog = null;
		topUp.findViewById(R.id.checkwx).performClick();
		assertTrue(AppHost.waitFor(() -> MyDialog.rwmdialog != null && MyDialog.rwmdialog.isShowing()));
	}

	@Test
	public void financeListShowsTheLedger() {
		settledOrder("10001");
		MyProperty property = Robolectric.buildActivity(MyProperty.class).setup().get();
		// The ledger row for the 85 order shows 8.5 deducted, one tenth of the fare, leaving 250 −
		// 8.5 = 241.5.
		assertEquals("250.0", text(property, R.id.myyue));
		ListView rows = (ListView) property.findViewById(R.id.propetylist);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("-8.5", text(row, R.id.ddmoney));
		assertEquals("余额：241.5", text(row, R.id.ddbalance));
	}

	@Test
	public void gpsToggleIsKeptInBothStoresAndResetClearsLocalData() {
		MySystem system = Robolectric.buildActivity(MySystem.class).setup().get();
		((ToggleButton) system.findViewById(R.id.toogleb)).setChecked(true);
		// The toggle writes "1" both to the user_num preferences and to the store that sql_str
		// reads.
		assertEquals("1", app.getSharedPreferences("user_num", 0).getString("gpskg", ""));
		assertEquals("1", CheckMeassageUtills.sql_str(app, "gpskg"));

		// An order row is added so that reset has local data to clear; afterwards the app opens
		// WelcomeActivity, and the login number, profile name and order table are all empty.
		new User_SqlHelper(app).add_user("201612161200001", "0", "139", "1", "1", "a", "2", "1", "0", "r", "r", "r");
		system.findViewById(R.id.cleanyc).performClick();
		sweetConfirm();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(system).getNextStartedActivity().getComponent().getClassName());
		assertNull(app.getSharedPreferences("user_num", 0).getString("mynum", null));
		assertNull(app.getSharedPreferences("job_data", 0).getString("name", null));
		assertNull(new User_SqlHelper(app).queryAll());
	}

	@Test
	public void rankingFollowsTheReplacementsOrder() {
		// 10002 settles two orders and 10001 settles one, so 10002 is expected first with a count
		// of 2 and 10001 second.
		AppHost.toppedUp("10002");
		settledOrder("10002");
		settledOrder("10002");
		settledOrder("10001");
		MyRankdd rank = Robolectric.buildActivity(MyRankdd.class).setup().get();
		ListView rows = (ListView) rank.findViewById(R.id.phblist);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		assertEquals("10002", text(rows.getAdapter().getView(0, null, rows), R.id.phb_name));
		assertEquals("2", text(rows.getAdapter().getView(0, null, rows), R.id.phb_num));
		assertEquals("10001", text(rows.getAdapter().getView(1, null, rows), R.id.phb_name));
	}

	@Test
	public void beanExchangeUpdatesBeansAndTheRecords() {
		rrdsc exchange = Robolectric.buildActivity(rrdsc.class).setup().get();
		// After confirming the exchange, the waitFor polls until the stored beans read 400; the
		// records page then lists one entry of -100.
		exchange.findViewById(R.id.imageButton5).performClick();
		sweetConfirm();
		assertTrue(AppHost.waitFor(() -> "400".equals(app.getSharedPreferences("job_data", 0).getString("beans", ""))));
		assertEquals("可兑换的人人豆:400", text(exchange, R.id.exchangeNum));

		rrdxq records = Robolectric.buildActivity(rrdxq.class).setup().get();
		ListView rows = (ListView) records.findViewById(R.id.timelist);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("-100", text(rows.getAdapter().getView(0, null, rows), R.id.numedd));
	}

	@Test
	public void levelPanelShowsTheStoredLevel() {
		// Level "2" is shown as 车迷, and tradeCount 15 becomes the panel's user total.
		app.getSharedPreferences("job_data", 0).edit().putString("level", "2").putString("tradeCount", "15").commit();
		VdjActivity vdj = Robolectric.buildActivity(VdjActivity.class).setup().get();
		SesameCreditPanel panel = (SesameCreditPanel) vdj.findViewById(R.id.panel);
		assertEquals("等级:车迷", panel.getDataModel().getAssess());
		assertEquals(15, panel.getDataModel().getUserTotal());
		assertEquals("在线时长:10/小时", panel.getDataModel().getFourText());

		// The literal string "null" in these fields is read as 0 for both the total and the online
		// hours.
		app.getSharedPreferences("job_data", 0).edit().putString("tradeCount", "null").putString("levelTime", "null").commit();
		SesameCreditPanel fresh = (SesameCreditPanel) Robolectric.buildActivity(VdjActivity.class).setup().get()
				.findViewById(R.id.panel);
		assertEquals(0, fresh.getDataModel().getUserTotal());
		assertEquals("在线时长:0/小时", fresh.getDataModel().getFourText());
	}
}
