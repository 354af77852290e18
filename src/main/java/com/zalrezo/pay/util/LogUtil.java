/*
 * Static wrappers over android.util.Log that use the fixed tag zalrezo_pay unless a tag is passed;
 * out logs at info level just like i, and null messages print as "null".
 */
package com.zalrezo.pay.util;

import android.util.Log;

/** The pay module's log. */
public class LogUtil {
	private static final String TAG = "zalrezo_pay";

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void i(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void out(String msg) {
		Log.i(TAG, "" + msg);
	}
}
