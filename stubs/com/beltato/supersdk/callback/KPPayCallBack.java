// Stands in for the host super SDK's pay callback; each answer names the game's order id.
package com.beltato.supersdk.callback;

public interface KPPayCallBack {
    void onPaySuccess(String orderId);

    void onPayFailed(String orderId);

    void onPayCancel(String orderId);
}
