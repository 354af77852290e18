/*
 * Turns raw bytes into a Base64 string through android.util.Base64; the NO_WRAP flag keeps the
 * output free of line breaks.
 */
package com.ym.ymyhthttputilslib;

import android.util.Base64;

/**
 * Standard Base64 on one line, as the server protocol expects for the device info.
 */
public class YmBase64 {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
