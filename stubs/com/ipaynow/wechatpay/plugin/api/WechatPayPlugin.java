// Stands in for the iPayNow WeChat pay plug-in (billing).
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;

import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {
    private static final WechatPayPlugin instance = new WechatPayPlugin();

    public static WechatPayPlugin getInstance() {
        return instance;
    }

    public WechatPayPlugin init(Context context) {
        return this; // TODO(#6)
    }

    public void onActivityDestroy() {
        // TODO(#6)
    }

    public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
        return this; // TODO(#6)
    }

    public void pay(String preSignedData) {
        // TODO(#6)
    }
}
