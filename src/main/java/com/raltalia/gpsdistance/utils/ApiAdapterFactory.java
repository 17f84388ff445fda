package com.raltalia.gpsdistance.utils;

import android.content.SharedPreferences;

/**
 * 按系统版本保存设置：新系统异步apply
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
