// Stands in for the iPayNow WeChat pay plug-in (billing). It pays nothing: after pay it hands the
// receiver, on the main thread, the code that setAnswer gave (only tests call it), "02" (cancelled,
// left unpaid) by default; pay data without a mhtOrderNo or before init answers "01" (failed).
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {
    private static final WechatPayPlugin instance = new WechatPayPlugin();
    private static volatile String answer = "02";
    private Context context;
    private ReceivePayResult receiver;

    public static WechatPayPlugin getInstance() {
        return instance;
    }

    /** The code of the next payments: "00" paid, "01" failed, "02" cancelled, "03" unknown. */
    public static void setAnswer(String respCode) {
        answer = respCode;
    }

    public WechatPayPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public void onActivityDestroy() {
        context = null;
        receiver = null;
    }

    public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String preSignedData) {
        final ReceivePayResult to = receiver;
        final ResponseParams params = new ResponseParams();
        boolean valid = context != null && preSignedData != null && preSignedData.contains("mhtOrderNo=");
        params.respCode = valid ? answer : "01";
        params.errorCode = params.respCode.equals("00") ? "" : "E" + params.respCode;
        params.respMsg = valid ? (params.respCode.equals("00") ? "paid" : "unpaid") : "bad pay data";
        if (to != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    to.onIpaynowTransResult(params);
                }
            });
        }
    }
}
