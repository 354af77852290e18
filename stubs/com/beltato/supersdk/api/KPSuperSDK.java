// Stands in for the host super SDK's static entry (KPSuperSDK): it keeps the app's context, loads
// the plug-in's parts by class name, reads its deep channel from the manifest and records that the
// patch install ran.
package com.beltato.supersdk.api;

import android.content.Context;

import com.beltato.supersdk.components.KPFloatView;
import com.beltato.supersdk.face.IFloatView;
import com.beltato.supersdk.utils.TelephoneUtil;

public class KPSuperSDK {
    private static Context context;
    /** True once installDroidPatch ran. */
    public static boolean patchInstalled;

    public static void installDroidPatch(Context base) {
        patchInstalled = true;
    }

    /** Keeps ctx and makes the plug-in part named className, as the host does; a float view part is registered with KPFloatView. */
    public static Object load(Context ctx, String className) throws Exception {
        context = ctx.getApplicationContext();
        Object part = Class.forName(className).getDeclaredConstructor().newInstance();
        if (part instanceof IFloatView) {
            KPFloatView.getInstance().register((IFloatView) part);
        }
        return part;
    }

    /** The channel that the host was packaged for (manifest meta-data KPDeepChannel, such as "beltato"); "" when unset. */
    public static String getDeepChannel() {
        return context == null ? "" : TelephoneUtil.getDeepChannel(context);
    }
}
