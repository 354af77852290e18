// Stands in for the host super SDK's device/channel helper (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils;

import android.content.Context;

public class TelephoneUtil {
    public static boolean isTianTianOrBeltaTo(Context context) {
        return false;
    }
}
