/* Stand-in for the publisher SDK's pay callback (see com.mf.sdk.ManFangSDK). */
package com.mf.sdk.callback;

public interface PayCallBack {
    void onPaySuccess(String orderId, String goodsId, String amount, String currency);

    void onPayFailed(String orderId, String message, String code);

    void onPayCancel(String orderId, String message);
}
