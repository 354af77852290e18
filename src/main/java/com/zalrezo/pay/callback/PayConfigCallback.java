/*
 * Receives the pay-config answer from NetUtil. A 200 body is passed through raw with no sign check
 * or decoding. Any other status is logged and its body is handed to onfailure.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.net.NetUtil;

/** Answer of HomeDataLoader.loadPayConfig: the raw body on HTTP 200, else a failure. */
public abstract class PayConfigCallback implements NetUtil.HttpCallback {
	protected Context mContext;

	public PayConfigCallback(Context context) {
		mContext = context;
	}

	public abstract void onSuccess(String result);

	public abstract void onfailure(Object result);

	@Override
	public void onHttpResult(int code, String result) {
		// Only exactly 200 passes; the status and body are logged under the "payconfig" tag before
		// the failure is reported.
		if (code != 200) {
			LogUtil.d("payconfig", code + " failed: " + result);
			onfailure(result);
			return;
		}
		onSuccess(result);
	}
}
