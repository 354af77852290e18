// Stands in for the host super SDK's by-name resource loader (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ReflectResource {
    public static Context proxyContext;

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource();
    }

    public View getLayoutView(String name) {
        return null;
    }

    public View getWidgetView(View root, String idName) {
        return null;
    }

    public String getString(String name) {
        return name;
    }

    public Drawable getDrawable(String name) {
        return null;
    }

    public int getDrawableId(String name) {
        return 0;
    }

    public int getColor(String name) {
        return 0;
    }
}
