package com.zalrezo.pay.util;

import android.content.Context;

/** Stored status flags. */
public class StatusHelper {
	private static StatusHelper instance;

	public static synchronized StatusHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatusHelper();
		}
		return instance;
	}

	public void saveBooleanKey(String key, boolean value) {
		// TODO(#4)
	}
}
