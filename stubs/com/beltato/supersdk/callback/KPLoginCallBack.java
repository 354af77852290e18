// Stands in for the host super SDK's login callback.
package com.beltato.supersdk.callback;

public interface KPLoginCallBack {
    void onLoginSuccess(String userId, String userName);

    /** The user closed the login without logging in; msg is the last failure's text. */
    void onLoginFailed(String msg);
}
