/*
 * Holds app-wide constants: a mutable debug switch and a fixed drift speed limit.
 */
package com.raltalia.gpsdistance;

/**
 * 应用常量
 */
public class AppInfo {
	/** 调试开关：打开时计价器用模拟定位，并打印异常 */
	public static boolean sDebug = false;

	/** 合理的最高车速(km/h)，两次定位之间超过此速度视为漂移 */
	public static double getMaxSpeed() {
		return 200;
	}
}
