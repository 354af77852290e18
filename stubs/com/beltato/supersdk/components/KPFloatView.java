// Stands in for the host super SDK's float view, which forwards to the plug-in's IFloatView.
package com.beltato.supersdk.components;

import android.content.Context;

public class KPFloatView {
    private static final KPFloatView instance = new KPFloatView();

    public static KPFloatView getInstance() {
        return instance;
    }

    public void showFloatView(Context context) {
        // TODO(#7)
    }

    public void closeFloatView(Context context) {
        // TODO(#7)
    }
}
