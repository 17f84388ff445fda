/*
 * Runs UpdateManager.checkUpdate against an in-process HTTP server that serves the version
 * endpoint. It then checks the shown dialog, the static MainTabActivity.update flag and any
 * download intent that was started. Each test sets version before calling check, because the
 * handler reads that field on every request.
 */
package com.xj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tools.Constant;
import com.xj.rrdj.MainTabActivity;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private HttpServer server;
	private String version;

	@Before
	public void start() throws Exception {
		// Binds to loopback with port 0 so the system picks a free port, and the actual port is
		// read back from the bound address below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/checkVersion.htm", exchange -> {
			// The reply is built per request, so the version a test assigns before check is the
			// one served, while the url stays fixed for the download assertion.
			byte[] reply = ("{\"version\":\"" + version + "\",\"url\":\"http://127.0.0.1/rrdj.apk\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		Constant.rrdjIP = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The flag is static and outlives a test, so it is reset here, or a true left by one test
		// would carry into the next.
		MainTabActivity.update = false;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private AlertDialog check(Activity activity) throws Exception {
		new UpdateManager(activity).checkUpdate();
		// Joins each thread whose class is UpdateManager or nested in it, such as UpdateManager$1,
		// so the HTTP reply has been handled before the main looper is drained.
		for (Thread check : Thread.getAllStackTraces().keySet()) {
			if (check.getClass().getName().startsWith(UpdateManager.class.getName())) {
				check.join();
			}
		}
		// Runs whatever the worker posted to the main thread, which is where a dialog would be
		// shown; getLatestDialog gives null when none was.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		version = "1.10";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = check(activity);
		assertTrue(MainTabActivity.update);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the click handler run, so the started activity is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/rrdj.apk", download.getDataString());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		version = "1.0";
		assertNull(check(Robolectric.buildActivity(Activity.class).setup().get()));
		assertFalse(MainTabActivity.update);
	}
}
