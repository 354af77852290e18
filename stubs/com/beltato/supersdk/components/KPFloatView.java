// Stands in for the host super SDK's float view, which forwards to the plug-in's IFloatView.
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.face.IFloatView;

public class KPFloatView {
    private static final KPFloatView instance = new KPFloatView();
    private IFloatView floatView;

    public static KPFloatView getInstance() {
        return instance;
    }

    /** The host registers the plug-in's float view part here. */
    public void register(IFloatView view) {
        floatView = view;
    }

    public void showFloatView(Context context) {
        if (floatView != null) {
            floatView.showFloatView(context);
        }
    }

    public void closeFloatView(Context context) {
        if (floatView != null) {
            floatView.closeFloatView(context);
        }
    }
}
