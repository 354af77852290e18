// Stands in for the host super SDK's plug-in interface for application hooks.
package com.beltato.supersdk.face;

import android.content.Context;
import android.content.res.Configuration;

public interface IApp {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
