// Stands in for the host super SDK's goods info callback.
package com.beltato.supersdk.callback;

import com.beltato.supersdk.model.response.GoodsInfoResult;

public interface KpGoodsInfoCallback {
    void onResult(GoodsInfoResult result);
}
