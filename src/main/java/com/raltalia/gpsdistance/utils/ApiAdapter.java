/*
 * Commits a SharedPreferences editor; ApiAdapterFactory supplies the implementation.
 */
package com.raltalia.gpsdistance.utils;

import android.content.SharedPreferences;

public interface ApiAdapter {
	void applyPreferenceChanges(SharedPreferences.Editor editor);
}
