/*
 * Implements every host callback and appends one short line per call to told, so a test can check
 * the whole callback sequence with one comparison of told.toString(). Each callback has fixed
 * words, followed by any ids, names, messages or results after a space. Nothing here clears the
 * list, so each test needs its own instance.
 */
package com.beltato.dkp;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPGetAddictInfoListener;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.callback.KpGoodsInfoCallback;
import com.beltato.supersdk.model.response.GoodsInfoResult;
import java.util.ArrayList;
import java.util.List;

/** The host's side in the tests and the example: each callback records what the plug-in told it. */
public class HostCalls implements KPAuthCallBack, KPLoginCallBack, KPLogoutCallBack, KPPayCallBack, KPExitCallBack,
        KPGetAddictInfoListener, KpGoodsInfoCallback {
    /**
     * ArrayList's toString gives the "[a, b]" form that the assertions compare against.
     */
    public final List<String> told = new ArrayList<>();

    public void onAuthSuccess() {
        told.add("auth ok");
    }

    public void onAuthFailed() {
        told.add("auth failed");
    }

    public void onLoginSuccess(String userId, String userName) {
        told.add("login " + userId + " " + userName);
    }

    public void onLoginFailed(String msg) {
        told.add("login failed " + msg);
    }

    public void onLogout() {
        told.add("logout");
    }

    public void onPaySuccess(String orderId) {
        told.add("paid " + orderId);
    }

    public void onPayFailed(String orderId) {
        told.add("pay failed " + orderId);
    }

    public void onPayCancel(String orderId) {
        told.add("pay cancelled " + orderId);
    }

    public void onExit() {
        told.add("exit");
    }

    /**
     * There are two onResult overloads: this one answers the anti-addiction query, and the one
     * below answers the goods query.
     */
    public void onResult(boolean verified, int age) {
        told.add("addict verified=" + verified + " age=" + age);
    }

    public void onFailed(String msg) {
        told.add("addict failed " + msg);
    }

    public void onResult(GoodsInfoResult result) {
        told.add("goods " + result.getCountryCode() + " " + result.isHaveProductInfo());
    }
}
