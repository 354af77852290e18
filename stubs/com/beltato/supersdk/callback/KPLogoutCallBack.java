// Stands in for the host super SDK's logout callback.
package com.beltato.supersdk.callback;

public interface KPLogoutCallBack {
    void onLogout();
}
