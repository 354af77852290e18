package com.zalrezo.pay.util;

import android.content.Context;

/** The pay module's stored settings. */
public class KPSDKParams {
	private static KPSDKParams instance;

	public static synchronized KPSDKParams getInstance(Context context) {
		if (instance == null) {
			instance = new KPSDKParams();
		}
		return instance;
	}

	/** The last sign-in day, "yyyy-MM-dd". */
	public String getSignDate() {
		return null; // TODO(#4)
	}

	public boolean loadBooleanKey(String key, boolean def) {
		return def; // TODO(#4)
	}

	public String loadKey(String key) {
		return null; // TODO(#4)
	}
}
