/*
 * Activity lifecycle and misc hooks for this channel. onCreate sets up DKPSDK, and exit, addiction
 * info and release go to it. Resume and pause show and hide the float view and pass resume and
 * configuration events to the pay module. Most other hooks only log. The three id getters give
 * values that depend on the deep channel.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPGetAddictInfoListener;
import com.beltato.supersdk.components.KPFloatView;
import com.beltato.supersdk.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void onCreate(Activity context) {
        CLog.d("dkplife", "oncreate");
        LogUtil.i("DKPOther.onCreate>>>>>>>>>>>>>>>>>>>>>>");
        DKPSDK.getInstance().onCreate(context);

    }

    @Override
    public void onStart(Activity context) {
        LogUtil.i("DKPOther.onStart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onResume(Activity context) {
        LogUtil.i("DKPOther.onResume>>>>>>>>>>>>>>>>>>>>>>");
        CLog.d("dkp_life", "onResume");
        // The float view is shown on every resume and closed in onPause, so it is visible only
        // while the activity is in the foreground.
        KPFloatView.getInstance().showFloatView(context);
        BeltatoMainPay.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        LogUtil.i("DKPOther.onPause>>>>>>>>>>>>>>>>>>>>>>");
        KPFloatView.getInstance().closeFloatView(context);
    }

    @Override
    public void onStop(Activity context) {
        LogUtil.i("DKPOther.onStop>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDestroy(Activity context) {
        LogUtil.i("DKPOther.onDestory>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BeltatoMainPay.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key event is reported as handled here.
        return false;
    }

    @Override
    public void onRestart(Activity context) {
        LogUtil.i("DKPOther.onRestart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        LogUtil.i("DKPOther.onNewIntent>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("DKPOther.onActivityResult>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * Permission results are ignored, and nothing here is told of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void exitGame(Activity activity, KPExitCallBack exitCallBack) {
        DKPSDK.getInstance().exit(activity, exitCallBack);
    }

    @Override
    public void getAddictionInfo(Context context, KPGetAddictInfoListener infoListener) {
        // The context is not passed on, and only the listener goes to DKPSDK.
        DKPSDK.getInstance().getAddictInfo(infoListener);
    }

    @Override
    public void release() {
        DKPSDK.getInstance().release();
    }

    @Override
    public String getUserId() {
        // Returns null on the "beltato" deep channel and an empty string on any other. Callers must
        // handle both, and getGameId and getSessionId follow the same rule.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }

    @Override
    public String getGameId() {
        // Uses the same deep channel test as getUserId, with the same null or empty result.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }

    @Override
    public String getSessionId() {
        // Uses the same deep channel test as getUserId.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }

}
