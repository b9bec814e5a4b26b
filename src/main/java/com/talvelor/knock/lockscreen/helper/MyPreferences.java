/*
 * Wraps the default SharedPreferences of the given context. Each save writes one key with commit;
 * loads fall back to "" for strings and 0 for ints when the key is missing.
 */
package com.talvelor.knock.lockscreen.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's values, kept in the default SharedPreferences that the preference screen writes too.
 */
public class MyPreferences {

	private SharedPreferences prefs;

	public MyPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void savePreference(String key, String value) {
		// commit writes to disk before returning; its boolean result is dropped.
		prefs.edit().putString(key, value).commit();
	}

	public void savePreference(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void savePreference(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String loadPreferenceString(String key) {
		// Callers treat "" as not set, for example FCenter hides the knock pad.
		return prefs.getString(key, "");
	}

	public int loadPreferenceInteger(String key) {
		// Callers treat 0 as not set; an int read from a key stored with another type throws
		// ClassCastException.
		return prefs.getInt(key, 0);
	}

	public boolean loadPreferenceBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
