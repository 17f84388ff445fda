/*
 * Parses time text with a new SimpleDateFormat on each call, in the device time zone, and falls
 * back to the current time on any ParseException.
 */
package com.raltalia.gpsdistance.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
	/** 按格式把时间文字转成毫秒，无法解析时返回当前时间 */
	public static long parseTime(String pattern, String time) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}
}
