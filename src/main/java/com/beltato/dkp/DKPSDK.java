package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPGetAddictInfoListener;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

/**
 * The channel plug-in's facade: joins the DKP* adapters to the pay module.
 */
public class DKPSDK {
    private static final DKPSDK instance = new DKPSDK();

    public static DKPSDK getInstance() {
        return instance;
    }

    public void auth(Context context, KPAuthCallBack callBack) {
        // TODO(#7)
    }

    public void showGuide(Context context) {
        // TODO(#7)
    }

    public void showFloatView(Context context) {
        // TODO(#7)
    }

    public void closeFloatView(Context context) {
        // TODO(#7)
    }

    public void setUserGameRole(Context context, String serverName, String roleName, String roleId, int roleLevel) {
        // TODO(#7)
    }

    public void login(Activity activity, KPLoginCallBack callBack) {
        // TODO(#7)
    }

    public boolean isLogged(Context context) {
        return false; // TODO(#7)
    }

    public boolean isLogin() {
        return false; // TODO(#7)
    }

    public void logoutAccount(Context context) {
        // TODO(#7)
    }

    public void registerLogoutCallBack(KPLogoutCallBack callBack) {
        // TODO(#7)
    }

    public void onCreate(Activity activity) {
        // TODO(#7)
    }

    public void exit(Activity activity, KPExitCallBack callBack) {
        // TODO(#7)
    }

    public void getAddictInfo(KPGetAddictInfoListener listener) {
        // TODO(#7)
    }

    public void release() {
        // TODO(#7)
    }

    public void pay(Activity activity, PayParams payParams, KPPayCallBack callBack) {
        // TODO(#7)
    }
}
