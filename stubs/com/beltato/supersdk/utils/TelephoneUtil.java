/*
 * Stand-in for the host super SDK's device and channel utility: tells whether the app runs in
 * the platform's own channels, named by the manifest's KPDeepChannel meta-data.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TelephoneUtil {
    public static boolean isTianTianOrBeltaTo(Context ctx) {
        String channel = getDeepChannel(ctx);
        return "tiantian".equals(channel) || "beltato".equals(channel);
    }

    /** The channel that the host was packaged for (manifest meta-data KPDeepChannel); "" when unset. */
    public static String getDeepChannel(Context ctx) {
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String channel = meta == null ? null : meta.getString("KPDeepChannel");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
