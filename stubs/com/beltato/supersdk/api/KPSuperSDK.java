// Stands in for the host super SDK's static entry (KPSuperSDK).
package com.beltato.supersdk.api;

import android.content.Context;

public class KPSuperSDK {
    public static void installDroidPatch(Context base) {
        // TODO(#7)
    }

    /** The channel that the host was packaged for, such as "beltato". */
    public static String getDeepChannel() {
        return null; // TODO(#7)
    }
}
