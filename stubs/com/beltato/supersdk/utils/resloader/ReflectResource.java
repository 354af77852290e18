/*
 * Stand-in for the host super SDK's resource loader: resources looked up by name in the app's
 * package. proxyContext is the context it was first made with; views are inflated with the
 * context of the latest call, so that dialogs and activities get their own theme.
 */
package com.beltato.supersdk.utils.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {
    public static Context proxyContext;
    private static ReflectResource instance;
    private Context context;

    public static ReflectResource getInstance(Context ctx) {
        if (instance == null) {
            instance = new ReflectResource();
            proxyContext = ctx;
        }
        instance.context = ctx;
        return instance;
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String layoutName) {
        return LayoutInflater.from(context).inflate(id(layoutName, "layout"), null);
    }

    public View getWidgetView(View root, String idName) {
        return root.findViewById(id(idName, "id"));
    }

    public String getString(String name) {
        int id = id(name, "string");
        return id == 0 ? name : context.getString(id);
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getDrawableId(name), context.getTheme());
    }

    public int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public int getColor(String name) {
        return context.getResources().getColor(id(name, "color"), context.getTheme());
    }
}
