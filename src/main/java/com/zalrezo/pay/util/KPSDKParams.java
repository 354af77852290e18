/*
 * A process-wide singleton whose getInstance rebinds it each time to the caller's preferences and
 * application context. Stored values win over manifest meta-data. The sign-in day is kept per user
 * under a key built from the logged-in ucuid.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** The pay module's stored settings; a key that nothing stored falls back to the manifest's meta-data of that name. */
public class KPSDKParams {
	private static KPSDKParams instance;
	private SharedPreferences prefs;
	private Context context;

	public static synchronized KPSDKParams getInstance(Context context) {
		if (instance == null) {
			instance = new KPSDKParams();
		}
		// Rebound on every call, so the latest caller's context is used, and both fields are set
		// before any getter reads them.
		instance.prefs = context.getSharedPreferences("kp_sdk_params", Context.MODE_PRIVATE);
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** The logged-in user's last sign-in day, "yyyy-MM-dd". */
	public String getSignDate() {
		// Empty text when this user has never signed in; UserUtil must hold a login result, or
		// building the key throws.
		return prefs.getString(signDateKey(), "");
	}

	public void setSignDate(String day) {
		prefs.edit().putString(signDateKey(), day).apply();
	}

	private static String signDateKey() {
		// For example, ucuid 42 gives the key sign_date_42, so each user on the device has a
		// separate day.
		return "sign_date_" + UserUtil.getLoginResult().getUcuid();
	}

	public boolean loadBooleanKey(String key, boolean def) {
		Object meta = unstoredMetaData(key);
		// Meta-data is parsed through its text, so true as a boolean or as any-case text gives
		// true and anything else gives false; def applies only when neither source has the key.
		return meta == null ? prefs.getBoolean(key, def) : Boolean.parseBoolean("" + meta);
	}

	public String loadKey(String key) {
		Object meta = unstoredMetaData(key);
		// A non-text meta-data value comes back as its text, so a number 10 gives "10".
		return meta == null ? prefs.getString(key, null) : "" + meta;
	}

	/** The manifest's meta-data value of key, or null where a value is stored or the manifest has none. */
	private Object unstoredMetaData(String key) {
		if (prefs.contains(key)) {
			return null;
		}
		try {
			// A missing metaData bundle makes get throw NullPointerException, which the catch
			// turns into null.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
