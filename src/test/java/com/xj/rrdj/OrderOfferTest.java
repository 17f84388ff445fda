/*
 * Follows an order from backend dispatch through a push to the offer pages, and covers accepting,
 * VIP routing, losing a grab, backing out, timing out and cancelling. Setup logs 10001 in, marks
 * him online and zeroes lastClickTime on the three offer pages. offer has the backend dispatch,
 * pushes its reply to the device and returns the activity the app started; open builds that
 * activity from the intent. The stored order state goes from "1" on the offer to "2" on accept,
 * and to "0" when the offer is lost, times out or is cancelled.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.tools.CheckMeassageUtills;
import com.tools.Constant;
import com.tools.HttpUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class OrderOfferTest {
	private RrdjServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		AppHost.loggedIn("10001", "123456");
		HttpUtils.httpGet(Constant.rrdjIP + "driveronline.htm?username=10001&status=01&did=D1&version=1.0");
		for (Class<?> page : new Class<?>[] { OrderingPageActivity.class, OrderingPageActivity_qdms.class,
				OrderingPageActivity_rbvip.class }) {
			// Reset so that the first click on each page is not compared against a time left by
			// another test.
			ReflectionHelpers.setStaticField(page, "lastClickTime", 0L);
		}
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The call centre dispatches an order; the push server delivers it; the app opens a page. */
	private Intent offer(String phone, int mode) {
		String push = HttpUtils.httpGet(Constant.rrdjIP + "dispatch.htm?phone=" + phone
				+ "&lat=30.660000&lng=104.070000&address=%E6%98%A5%E7%86%99%E8%B7%AF&mode=" + mode + "&jobnum=10001");
		AppHost.push(push);
		return shadowOf(app).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent intent) throws Exception {
		// The activity class is loaded by the name the app put in the intent.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup()
				.get();
	}

	@Test
	public void pushedOrderIsAcceptedAndRouted() throws Exception {
		Intent intent = offer("13900000000", 1);
		assertEquals(OrderingPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", CheckMeassageUtills.order_str(app, "state"));
		OrderingPageActivity page = open(intent);
		page.findViewById(R.id.pleaseorder).performClick();
		assertTrue(AppHost.waitFor(() -> "2".equals(CheckMeassageUtills.order_str(app, "state"))));
		assertEquals(View.VISIBLE, page.findViewById(R.id.view2).getVisibility());
		MapView map = (MapView) page.findViewById(R.id.bmapView);
		// Once the order is accepted, the map is expected to gain two overlays.
		assertTrue(AppHost.waitFor(() -> map.getMap().getOverlays().size() == 2));
	}

	@Test
	public void vipOrderOpensTheVipPage() {
		assertEquals(OrderingPageActivity_rbvip.class.getName(), offer("13900000003", 1).getComponent().getClassName());
		assertEquals("3", CheckMeassageUtills.order_str(app, "vip"));
	}

	@Test
	public void grabOrderTakenByAnotherDriverIsLost() throws Exception {
		Intent intent = offer("13900000000", 4);
		assertEquals(OrderingPageActivity_qdms.class.getName(), intent.getComponent().getClassName());
		String tradenum = CheckMeassageUtills.order_str(app, "tradenum");
		AppHost.toppedUp("10002");
		HttpUtils.httpGet(Constant.rrdjIP + "driveronline.htm?username=10002&status=01&did=D2&version=1.0");
		// 10002 takes the order first, and the backend answers 020701, the code
		// CheckMeassageUtills maps to "jdcg". 10001's grab then closes the page and resets the
		// state to "0".
		assertEquals("020701", HttpUtils.httpJson(Constant.rrdjIP + "holdTrade.htm?tradenum=" + tradenum + "&jobnum=10002", ""));
		OrderingPageActivity_qdms page = open(intent);
		page.findViewById(R.id.qdbutton).performClick();
		assertTrue(AppHost.waitFor(page::isFinishing));
		assertEquals("0", CheckMeassageUtills.order_str(app, "state"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void backOnAnOfferStopsTheRingAndTheVibration() throws Exception {
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		// One grab offer and one VIP offer; each must start vibrating, and after back and teardown
		// its player must reach END and the vibration must stop.
		for (Intent intent : new Intent[] { offer("13900000000", 4), offer("13900000003", 1) }) {
			ActivityController<Activity> page = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			// The private player is read before teardown, so its state can still be checked
			// afterwards.
			MediaPlayer ring = ReflectionHelpers.getField(page.get(), "mMediaPlayer");
			assertTrue(shadowOf(vibrator).isVibrating());
			page.get().onBackPressed();
			// The page is driven all the way to destroy so that teardown code runs before the
			// player and vibrator are checked.
			page.pause().stop().destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
			assertFalse(shadowOf(vibrator).isVibrating());
		}
	}

	@Test
	public void unansweredOfferTimesOut() throws Exception {
		OrderingPageActivity page = open(offer("13900000000", 1));
		// Idling 31 seconds of main-looper time with no answer is expected to close the page and
		// reset the state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(page.isFinishing());
		assertEquals("0", CheckMeassageUtills.order_str(app, "state"));
	}

	@Test
	public void cancelTextsTheCustomerAndCloses() throws Exception {
		OrderingPageActivity page = open(offer("13900000000", 1));
		page.findViewById(R.id.pleaseorder).performClick();
		assertTrue(AppHost.waitFor(() -> "2".equals(CheckMeassageUtills.order_str(app, "state"))));
		// Zeroed again because the accept click just above set it.
		ReflectionHelpers.setStaticField(OrderingPageActivity.class, "lastClickTime", 0L);
		page.findViewById(R.id.closeorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertTrue(AppHost.waitFor(page::isFinishing));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000000", sms.getDestinationAddress());
		// The text is 非常抱歉, followed by the job number and the sms_xd string resource.
		assertEquals("非常抱歉,10001" + app.getString(R.string.sms_xd), sms.getText());
		assertEquals("0", CheckMeassageUtills.order_str(app, "state"));
	}
}
