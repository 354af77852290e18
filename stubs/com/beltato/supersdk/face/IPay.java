// Stands in for the host super SDK's plug-in interface for payment.
package com.beltato.supersdk.face;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.callback.KpGoodsInfoCallback;
import com.beltato.supersdk.model.params.PayParams;

import java.util.List;

public interface IPay {
    void Pay(Activity activity, PayParams payParams, KPPayCallBack callBack);

    void getGoodsInfo(Activity activity, List<String> productIds, KpGoodsInfoCallback callback);
}
