/*
 * Stand-in for the host super SDK's screen utility.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
