/*
 * Static helpers for an API-level check, amount formatting and a WeChat install check.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.math.BigDecimal;

public class Utils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** The amount as text, without a fraction when it is whole. */
	public static String double2int(double value) {
		// For example, 6.0 gives "6" and 6.5 gives "6.5"; toPlainString keeps 100 as "100" instead
		// of the 1E+2 form that stripTrailingZeros produces.
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/** True when WeChat is installed. */
	public static boolean isWeixinAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
