/*
 * Checks that DateUtil.date is true at night hours and false by day, by shifting the default time
 * zone so the local hour is the one wanted; the saved zone is restored after each test.
 */
package com.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xj.rrdj.AppHost;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilTest {
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void nightHoursPickTheAlternateStyle() {
		AppHost.localHourNow(12);
		assertFalse(DateUtil.date());
		AppHost.localHourNow(23);
		assertTrue(DateUtil.date());
		// Hour 6 still counts as night and hour 7 as day, so the switch falls between them.
		AppHost.localHourNow(6);
		assertTrue(DateUtil.date());
		AppHost.localHourNow(7);
		assertFalse(DateUtil.date());
	}
}
