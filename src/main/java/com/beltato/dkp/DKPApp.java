/*
 * Hooks for the application proxy: at attach it reads the HotFix flag from the KPSet.ini asset
 * and, if it is true, installs the patch before any later startup step. Create and configuration
 * changes only pass through to the Application superclass.
 */
package com.beltato.dkp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IApp;
import com.beltato.supersdk.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class DKPApp extends Application implements IApp {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        boolean hotFix = false;
        try (InputStream in = base.getResources().getAssets().open("KPSet.ini")) {
            Properties properties = new Properties();
            properties.load(in);
            // If the file or the HotFix key is missing, get returns null and toString throws, so
            // the catch leaves hotFix false and no patch is installed.
            hotFix = Boolean.parseBoolean(properties.get("HotFix").toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (hotFix) {
            KPSuperSDK.installDroidPatch(base);
        }
    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
