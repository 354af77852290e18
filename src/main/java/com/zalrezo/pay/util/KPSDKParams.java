package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The pay module's stored settings. */
public class KPSDKParams {
	private static KPSDKParams instance;
	private SharedPreferences prefs;

	public static synchronized KPSDKParams getInstance(Context context) {
		if (instance == null) {
			instance = new KPSDKParams();
		}
		instance.prefs = context.getSharedPreferences("kp_sdk_params", Context.MODE_PRIVATE);
		return instance;
	}

	/** The last sign-in day, "yyyy-MM-dd". */
	public String getSignDate() {
		return prefs.getString("sign_date", "");
	}

	public void setSignDate(String day) {
		prefs.edit().putString("sign_date", day).apply();
	}

	public boolean loadBooleanKey(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public String loadKey(String key) {
		return prefs.getString(key, null);
	}
}
