/*
 * Runs the app from its launcher Intent against the local backend and follows up to five screen
 * changes. It then prints the last screen's class, title and visible text, with each EditText
 * printed as its hint in brackets.
 */
package com.xj.rrdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rrdjserver.RrdjServer;

/**
 * Starts the app as its host does: the backend replacement, then the manifest's launcher activity,
 * following the screens it opens, and prints what the last screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		RrdjServer server = AppHost.startBackend();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = open(launch);
			// The loop stops after five hops, so a screen that keeps starting activities cannot
			// run forever.
			for (int hops = 0; hops < 5; hops++) {
				// Three seconds of main-looper time let delayed starts, such as a timed splash,
				// fire.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				// A final copy is needed for the lambda because screen is reassigned further down.
				final Activity current = screen;
				// The wait's result is ignored: if it times out, getNextStartedActivity returns
				// null and the loop ends.
				AppHost.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next == null) {
					break;
				}
				screen = open(next);
			}
			System.out.println("Screen: " + screen.getClass().getSimpleName() + " — " + screen.getTitle());
			print(screen.getWindow().getDecorView(), "  ");
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The Intent must name an explicit component, otherwise getComponent() is null and this
		// throws.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked before TextView because it extends TextView, so fields print their
		// hint rather than their text.
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the same indent, so the printout is flat rather than nested.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
