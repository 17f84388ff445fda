/*
 * Tests the path from WelcomeActivity to either LonginActivity or MainTabActivity, against a local
 * backend started for each test. The user_num and job_data preferences carry the saved login and
 * the driver profile. The tests seed these before a screen is built and read them back after
 * login. nextScreen waits for a screen's next started activity and returns its class name. The
 * remaining tests cover tab switching, the back key's exit dialog and the low-balance flag.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.Constant;
import com.xj.service.MyPushReceiver;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rrdjserver.RrdjServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private RrdjServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = AppHost.startBackend();
		// isxxmoney is static and outlives a test, so it is cleared to let lowBalanceSetsIsxxmoney
		// see it being set.
		MainTabActivity.isxxmoney = false;
	}

	@After
	public void stop() {
		server.stop();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String nextScreen(Activity activity) {
		// If nothing starts before the wait gives up, getNextStartedActivity returns null and the
		// next call throws, failing the test.
		AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startWithoutSavedLoginShowsLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// WelcomeActivity moves on only after a delay, which 3 s of main-looper time releases.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LonginActivity.class.getName(), nextScreen(welcome));
	}

	@Test
	public void startWithSavedLoginLogsInAndOpensMainTabs() {
		prefs("user_num").edit().putString("mynum", "10001").putString("password", "123456").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainTabActivity.class.getName(), nextScreen(welcome));
		assertEquals("张师傅", prefs("job_data").getString("name", null));
		// After the automatic login, the stored pwdstr equals AppHost.PWDSTR_10001.
		assertEquals(AppHost.PWDSTR_10001, prefs("user_num").getString("pwdstr", null));
	}

	private LonginActivity login(String user, String password) {
		LonginActivity login = Robolectric.buildActivity(LonginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void goodLoginStoresTheDriverAndOpensMainTabs() {
		LonginActivity login = login("10001", "123456");
		assertEquals(MainTabActivity.class.getName(), nextScreen(login));
		SharedPreferences user = prefs("user_num");
		assertEquals("10001", user.getString("mynum", null));
		assertEquals("123456", user.getString("password", null));
		assertEquals(AppHost.PWDSTR_10001, user.getString("pwdstr", null));
		assertEquals("250.0", prefs("job_data").getString("balance", null));
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void passwordWithPlusAndAmpersandLogsIn() {
		// A password holding "+" and "&" must reach the server intact to log in.
		assertEquals(MainTabActivity.class.getName(), nextScreen(login("10004", "12+4&6")));
	}

	@Test
	public void unreachableServerLeavesTheSplashAndToastsOnLogin() {
		// rrdjIP is static and prefixes every request, so pointing it at port 1 on loopback makes
		// the server unreachable.
		Constant.rrdjIP = "http://127.0.0.1:1/";
		prefs("user_num").edit().putString("mynum", "10001").putString("password", "123456").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LonginActivity.class.getName(), nextScreen(welcome));
		assertEquals(app.getString(R.string.fwqwh), ShadowToast.getTextOfLatestToast());

		// The splash toast is cleared so the wait below can only pass on a toast from the login
		// button.
		ShadowToast.reset();
		login("10001", "123456");
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.fwqwh).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void shortPasswordIsRefusedBeforeSending() {
		LonginActivity login = login("10001", "12345");
		// A five-character password is refused with a toast before any request is made.
		assertEquals("请输入六位有效密码", ShadowToast.getTextOfLatestToast());
		// Posted work is drained so a start or a stored login would show up in the checks that
		// follow.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(prefs("user_num").getString("mynum", null));
	}

	@Test
	public void wrongPasswordToastsPasserror() {
		login("10001", "654321");
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.passerror).equals(ShadowToast.getTextOfLatestToast())));
	}

	private MainTabActivity mainTabs(String balance) {
		// The balance is written before MainTabActivity is built, which lets each test choose it.
		prefs("job_data").edit().putString("balance", balance).commit();
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@Test
	public void tabTapSwitchesTabAndColours() {
		MainTabActivity main = mainTabs("250.0");
		main.findViewById(R.id.frame_forum).performClick();
		// Tapping frame_forum selects the tab tagged "2" and recolours both tab labels.
		assertEquals("2", main.getTabHost().getCurrentTabTag());
		assertEquals(app.getColor(R.color.Theme), ((TextView) main.findViewById(R.id.tab_weizhi_text)).getCurrentTextColor());
		assertEquals(app.getColor(R.color.Blak), ((TextView) main.findViewById(R.id.tab_work_text)).getCurrentTextColor());
		assertTrue(AppHost.waitFor(() -> MyPushReceiver.xtdid.length() > 0));
	}

	@Test
	public void backClosesTheExitDialogAndTheAppStays() {
		MainTabActivity main = mainTabs("250.0");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the main tabs shows the exit dialog, and back on the dialog dismisses it without
		// finishing the activity.
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void lowBalanceSetsIsxxmoney() {
		// With a balance of 40.0, MainTabActivity sets isxxmoney.
		mainTabs("40.0");
		assertTrue(AppHost.waitFor(() -> MainTabActivity.isxxmoney));
	}
}
