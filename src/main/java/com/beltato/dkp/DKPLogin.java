/*
 * Maps the login interface onto the DKPSDK singleton, which holds the login state that isLogged
 * and isLogin read.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.face.ILogin;

public class DKPLogin implements ILogin {

    /**
     * oldUser is not used, and LoginDefault makes the same call, so both entries behave the same.
     */
    @Override
    public void Login(Activity activity, KPLoginCallBack loginCallBack, String oldUser) {
        DKPSDK.getInstance().login(activity, loginCallBack);
    }

    @Override
    public void LoginDefault(Activity activity, KPLoginCallBack loginCallBack, String oldUser) {
        DKPSDK.getInstance().login(activity, loginCallBack);
    }

    @Override
    public boolean isLogged(Context context) {
        return DKPSDK.getInstance().isLogged(context);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void logoutAccount() {
        // Passes null as the argument, so any result of the logout reaches only a callback set
        // earlier through registerLogoutCallBack.
        DKPSDK.getInstance().logoutAccount(null);
    }

    @Override
    public void registerLogoutCallBack(KPLogoutCallBack logoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }

}
