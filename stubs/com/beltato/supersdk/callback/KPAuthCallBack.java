// Stands in for the host super SDK's auth callback.
package com.beltato.supersdk.callback;

public interface KPAuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
