// Stands in for the host super SDK's anti-addiction info callback.
package com.beltato.supersdk.callback;

public interface KPGetAddictInfoListener {
    /** verified: the user's real name is verified; age: the age that verification gave (0 when not verified). */
    void onResult(boolean verified, int age);

    void onFailed(String msg);
}
