package com.zalrezo.pay.util;

import android.content.Context;
import android.os.Build;

public class Utils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** The amount as text, without a fraction when it is whole. */
	public static String double2int(double value) {
		return null; // TODO(#4)
	}

	public static boolean isWeixinAvilible(Context context) {
		return false; // TODO(#4)
	}
}
