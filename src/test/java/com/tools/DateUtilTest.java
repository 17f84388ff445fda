package com.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilTest {
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	/** Moves the default time zone so that the local hour now is the given one. */
	private static void localHourNow(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = ((hour - utcHour) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
	}

	@Test
	public void nightHoursPickTheAlternateStyle() {
		localHourNow(12);
		assertFalse(DateUtil.date());
		localHourNow(23);
		assertTrue(DateUtil.date());
		localHourNow(6);
		assertTrue(DateUtil.date());
		localHourNow(7);
		assertFalse(DateUtil.date());
	}
}
