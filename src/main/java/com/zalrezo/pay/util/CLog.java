/*
 * Both methods write the message at debug level under the given tag, and the concatenation turns a
 * null message into "null".
 */
package com.zalrezo.pay.util;

import android.util.Log;

/** Tagged debug log. */
public class CLog {
	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	/** Logged only to logcat, never to a file. */
	public static void dNoFile(String tag, String msg) {
		Log.d(tag, "" + msg);
	}
}
