/*
 * Stand-in for the publisher SDK (sign-in, billing, AppsFlyer events) that the game-framework
 * adapter OneGameSDKBonjour drives. Init reports finished; login reports success for the account
 * that setAccount gave (loginFailed without one); pay answers unpaid (onPayCancel) unless setPaid
 * says otherwise. Every call is recorded in calls (readable by tests) and logged.
 */
package com.mf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mf.sdk.bean.OrderInfo;
import com.mf.sdk.bean.RoleInfo;
import com.mf.sdk.bean.UserInfo;
import com.mf.sdk.callback.PayCallBack;
import com.mf.sdk.callback.SDKCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ManFangSDK {
    public static final ManFangSDK INSTANCE = new ManFangSDK();

    /** What the SDK was asked, one line per call, such as "appsFlyerEvent af_purchase". */
    public final List<String> calls = new ArrayList<>();
    private SDKCallBack callBack;
    private String uid;
    private String token;
    private boolean paid;

    private ManFangSDK() {
    }

    /** The account that the player signs in with at the publisher; null uid signs nobody in. */
    public void setAccount(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /** Whether the next payments are paid (default: unpaid). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void record(String call) {
        calls.add(call);
        Log.d("ManFangSDK", call);
    }

    public void init(Activity activity, String appId, SDKCallBack cb) {
        record("init " + appId);
        callBack = cb;
        cb.initFinished(true);
    }

    public void login(Activity activity) {
        record("login");
        if (callBack == null) {
            return;
        }
        if (uid == null) {
            callBack.loginFailed("no account signed in");
        } else {
            callBack.loginSuccess(new UserInfo(uid, token, "account"));
        }
    }

    public void logout() {
        record("logout");
    }

    public void pay(Activity activity, OrderInfo order, RoleInfo role, PayCallBack cb) {
        record("pay " + order + " " + role);
        if (paid) {
            cb.onPaySuccess(order.getOrderId(), order.getGoodsId(), String.valueOf(order.getAmount()), order.getCurrency());
        } else {
            cb.onPayCancel(order.getOrderId(), "unpaid");
        }
    }

    public void submitRoleInfo(String uid, RoleInfo role) {
        record("submitRoleInfo " + uid + " " + role);
    }

    public void appsFlyerEvent(String eventName, Map<String, Object> values) {
        record("appsFlyerEvent " + eventName + (values == null ? "" : " " + values));
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
