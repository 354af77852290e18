/*
 * Stand-in for the host super SDK's logger.
 */
package com.beltato.supersdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("KPSuperSDK", String.valueOf(msg));
    }
}
