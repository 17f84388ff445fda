/*
 * Returns true when the device hour is 22–23 or 0–6; hour 7 gives false.
 */
package com.tools;

import java.util.Calendar;

/**
 * 根据时段选择界面样式：夜间(22:00-06:59，与计价器的夜间价时段相同)返回true。
 */
public class DateUtil {
	public static boolean date() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 22 || hour < 7;
	}
}
