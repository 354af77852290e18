/*
 * A singleton over the kp_status preferences, rebound to the caller's context on each getInstance;
 * saveBooleanKey writes with apply, so the value is visible in memory at once and reaches disk
 * later.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored status flags. */
public class StatusHelper {
	private static StatusHelper instance;
	private SharedPreferences prefs;

	public static synchronized StatusHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatusHelper();
		}
		instance.prefs = context.getSharedPreferences("kp_status", Context.MODE_PRIVATE);
		return instance;
	}

	public void saveBooleanKey(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
