/*
 * Debug logger bound to a tag. AppInfo.sDebug is read on every call, so switching it also affects
 * loggers already created.
 */
package com.raltalia.gpsdistance.utils;

import android.util.Log;

import com.raltalia.gpsdistance.AppInfo;

/**
 * 带标签的调试日志，只在调试时输出
 */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger createLogger(String tag) {
		return new Logger(tag);
	}

	public void d(String msg) {
		if (AppInfo.sDebug) {
			Log.d(tag, msg);
		}
	}
}
