/*
 * Checks that each cell of the MyFragment grid, in order, starts the expected screen, and that the
 * grid has exactly as many cells as the table. A null entry marks the one cell that starts no
 * activity.
 */
package com.xj.rrdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.xj.rrdj.activity.MyInformationActivity;
import com.xj.rrdj.activity.MyLearning;
import com.xj.rrdj.activity.MyProperty;
import com.xj.rrdj.activity.MyRanking;
import com.xj.rrdj.activity.MySystem;
import com.xj.rrdj.activity.MyTopUp;
import com.xj.rrdj.activity.MyWebView;
import com.xj.rrdj.activity.renrendou.RrdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@Test
	public void eachGridEntryOpensItsScreen() {
		MyFragment fragment = Robolectric.buildActivity(MyFragment.class).setup().get();
		GridView grid = (GridView) fragment.findViewById(R.id.gridview);
		Class<?>[] screens = { MyInformationActivity.class, MyTopUp.class, MyProperty.class, MyWebView.class,
				MySystem.class, MyLearning.class, null, MyRanking.class, RrdFragment.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Clicks with no view, using i as both the position and the id.
			grid.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// what its own click started.
			android.content.Intent next = shadowOf(fragment).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(next);
			} else {
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
			}
		}
	}
}
