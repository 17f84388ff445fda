package com.xj.rrdj;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.tools.Constant;

import rrdjserver.RrdjServer;

/** What the host does for the app in tests: the backend replacement, granted permissions, a running main looper. */
public class AppHost {
	public static final String PWDSTR_10001 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

	public static RrdjServer startBackend() throws Exception {
		RrdjServer server = new RrdjServer(Paths.get("stubs/backend/rrdjserver/seed.txt"));
		Constant.rrdjIP = "http://127.0.0.1:" + server.start(0) + "/";
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE);
		return server;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
