// Stands in for the host super SDK's plug-in interface for login.
package com.beltato.supersdk.face;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;

public interface ILogin {
    void Login(Activity activity, KPLoginCallBack callBack, String oldUser);

    void LoginDefault(Activity activity, KPLoginCallBack callBack, String oldUser);

    boolean isLogged(Context context);

    boolean isLogin();

    void logoutAccount();

    void registerLogoutCallBack(KPLogoutCallBack callBack);
}
