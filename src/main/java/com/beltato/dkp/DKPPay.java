/*
 * Starts payments through DKPSDK and gives a fixed goods-info answer without asking any store.
 */
package com.beltato.dkp;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.callback.KpGoodsInfoCallback;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.model.response.GoodsInfoResult;

import java.util.List;

public class DKPPay implements IPay {

    @Override
    public void Pay(final Activity context, final PayParams payParams, final KPPayCallBack kppayCallBack) {
        // DKPSDK.pay always runs on the UI thread. runOnUiThread runs it at once when called on
        // that thread and posts it otherwise, so Pay may return before the payment starts.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DKPSDK.getInstance().pay(context, payParams, kppayCallBack);
            }
        });
    }

    @Override
    public void getGoodsInfo(Activity activity, List<String> list, KpGoodsInfoCallback kpGoodsInfoCallback) {
        // 直接返回 CN 且无商品信息的结果
        GoodsInfoResult result = new GoodsInfoResult();
        result.setCountryCode("CN");
        result.setHaveProductInfo(false);
        // The callback runs before getGoodsInfo returns, and the list of ids is ignored, so every
        // query gets the same result.
        kpGoodsInfoCallback.onResult(result);
    }

}
