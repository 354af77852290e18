// Stands in for the host super SDK's screen helper (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return (int) dp;
    }
}
