/*
 * Hands out one shared, stateless adapter. Its apply updates preferences in memory at once and
 * writes them to disk in the background, reporting no result.
 */
package com.raltalia.gpsdistance.utils;

import android.content.SharedPreferences;

/**
 * 提供保存设置的ApiAdapter：用apply异步提交
 */
public class ApiAdapterFactory {
	private static final ApiAdapter API_ADAPTER = new ApiAdapter() {
		@Override
		public void applyPreferenceChanges(SharedPreferences.Editor editor) {
			editor.apply();
		}
	};

	public static ApiAdapter getApiAdapter() {
		return API_ADAPTER;
	}
}
