/*
 * Exercises the order lists and the task screens against a local backend that is started before
 * each test and stopped after it. Setup logs driver 10001 in and puts the driver online. It then
 * dispatches one order, holds it and reports it at 85, and opens a second order that is never
 * reported. This leaves one row in YbddActivity's list and one in WbddActivity's. reportLate
 * drives the late report from the WbddActivity row through the detail screen and its amount
 * dialog. The task tests read the two task list screens and claim a reward, then check the driver
 * profile on the server.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.activity.WbddActivity;
import com.xj.rrdj.activity.YbddActivity;
import com.xj.rrdj.activity.YbddActivityItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersAndTasksTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private RrdjServer server;

	@Before
	public void start() throws Exception {
		// startBackend returns the server that stop() shuts down after every test.
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		// One dispatched order reported at 85元, then one walk-in order opened and not reported.
		get("driveronline.htm?username=10001&status=01&did=D1&version=1.0");
		String push = get("dispatch.htm?phone=13900000000&lat=30.66&lng=104.07&address=x&mode=1&jobnum=10001");
		// The trade number is cut from the dispatch reply between the key "tradenum" and the key
		// "address". indexOf finds the start of the key, and +8 skips its eight letters, so a
		// reply holding "tradenumXYZaddress" yields "XYZ".
		String tradenum = push.substring(push.indexOf("tradenum") + 8, push.indexOf("address"));
		// This call goes through httpJson with an empty body, where the other calls use get.
		HttpUtils.httpJson(Constant.rrdjIP + "holdTrade.htm?tradenum=" + tradenum + "&jobnum=10001", "");
		get("handerTrade.htm?jobnum=10001&tradenum=" + tradenum + "&money=0085.00&viptag=00&waittime=39&address=y&mile=3");
		get("opentrade.htm?phone=13900000002&jobnum=10001&did=D1&version=1.0&address=");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Every call is prefixed with the current Constant.rrdjIP, and the raw reply text is returned.
	 */
	private static String get(String call) {
		return HttpUtils.httpGet(Constant.rrdjIP + call);
	}

	/**
	 * The list can only be counted once an adapter is attached, so this waits for it instead of
	 * assuming setup() attached one. The assertion fails if waitFor gives up.
	 */
	private ListView rowsOf(Activity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.ybddlist);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		return rows;
	}

	/** Opens the unreported order and reports it late with the amount typed. */
	private YbddActivityItem reportLate(String amount) {
		WbddActivity unreported = Robolectric.buildActivity(WbddActivity.class).setup().get();
		ListView rows = rowsOf(unreported);
		assertEquals(1, rows.getAdapter().getCount());
		// The click passes no view and targets position 0. The activity it starts is captured on
		// the next line.
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(unreported).getNextStartedActivity();
		// The detail screen is built from the captured Intent, so it shows the clicked order.
		YbddActivityItem item = Robolectric.buildActivity(YbddActivityItem.class, detail).setup().get();
		// The order must still show the unreported prompt before the report button is used.
		assertEquals("请补单", ((TextView) item.findViewById(R.id.ybdd_zf_text)).getText().toString());
		item.findViewById(R.id.baodanbutton).performClick();
		// The report button opens an AlertDialog whose content view is the EditText that takes the
		// amount.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the main looper runs the work posted by the confirm click before callers check
		// toasts or isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		return item;
	}

	@Test
	public void lateReportMovesTheOrderToTheReportedList() {
		// Before the late report, the reported list holds only the 85 order created in setup.
		assertEquals(1, rowsOf(Robolectric.buildActivity(YbddActivity.class).setup().get()).getAdapter().getCount());
		YbddActivityItem item = reportLate("58");
		assertTrue(AppHost.waitFor(item::isFinishing));
		assertEquals("补单成功！", ShadowToast.getTextOfLatestToast());
		// After the 58 report, that order has moved: two rows are reported and none are left
		// unreported.
		assertEquals(2, rowsOf(Robolectric.buildActivity(YbddActivity.class).setup().get()).getAdapter().getCount());
		assertEquals(0, rowsOf(Robolectric.buildActivity(WbddActivity.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void lateReportUnder39IsRefused() {
		YbddActivityItem item = reportLate("30");
		// 30 is below the minimum of 39 named in the toast, so the report is refused and the
		// detail screen stays open.
		assertEquals("请输入有效金额,不得小于39", ShadowToast.getTextOfLatestToast());
		assertTrue(!item.isFinishing());
	}

	/**
	 * Builds the given task tab and waits for notebook_list to get its adapter, in the same way as
	 * rowsOf.
	 */
	private ListView tasks(Class<? extends Activity> tab) {
		ListView rows = (ListView) Robolectric.buildActivity(tab).setup().get().findViewById(R.id.notebook_list);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void taskListsShowBothCategoriesAndExpandOnATap() {
		ListView main = tasks(TestListViewItemActivity.class);
		assertEquals(2, main.getAdapter().getCount());
		View first = main.getAdapter().getView(0, null, main);
		assertEquals("新手上路", text(first, R.id.item_name));
		// Rows start collapsed, with their layout_other hidden until the row is tapped.
		assertEquals(View.GONE, first.findViewById(R.id.layout_other).getVisibility());
		main.performItemClick(first, 0, 0);
		// A fresh getView is taken after each tap, so the check reads the adapter's current
		// expanded state rather than the view made before the tap.
		assertEquals(View.VISIBLE, main.getAdapter().getView(0, null, main).findViewById(R.id.layout_other).getVisibility());
		main.performItemClick(first, 1, 1);
		assertEquals(View.VISIBLE, main.getAdapter().getView(1, null, main).findViewById(R.id.layout_other).getVisibility());

		ListView activities = tasks(Task_jchdActivity.class);
		assertEquals(1, activities.getAdapter().getCount());
		assertEquals("周末活动", text(activities.getAdapter().getView(0, null, activities), R.id.item_name));
	}

	@Test
	public void taskClaimIsGrantedOnceThenRefused() throws Exception {
		ListView main = tasks(TestListViewItemActivity.class);
		View button = main.getAdapter().getView(0, null, main).findViewById(R.id.zxrw_button);
		button.performClick();
		// The claim reply shows a SweetAlertDialog. The wait checks both its type and its content
		// text, because another dialog may be the latest one at first.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& "领取到任务奖品!".equals(((TextView) ShadowDialog.getLatestDialog()
						.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString())));
		String profile = get("checkDriver.htm?jobnum=10001&pwd=123456");
		// The checkDriver reply is URL-encoded, so it is decoded before searching for the beans
		// value of 550 that the claim leaves.
		assertTrue(java.net.URLDecoder.decode(profile, "UTF-8").contains("\"beans\":\"550\""));

		// A second tap on the same button must get the already-claimed text instead of another
		// grant.
		button.performClick();
		assertTrue(AppHost.waitFor(() -> "您已领取!".equals(((TextView) ShadowDialog.getLatestDialog()
				.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString())));
	}
}
