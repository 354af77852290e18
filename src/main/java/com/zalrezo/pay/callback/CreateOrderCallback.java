/*
 * Passes a create-order response to the subclass unparsed: onSuccess gets the raw body on status
 * 200 and onfailure gets it otherwise. This happens only when checkNewest() from
 * SingleRequestCallback passes; when it does not, the result is dropped with no callback.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.beltato.log.LogUtil;

public abstract class CreateOrderCallback extends SingleRequestCallback {
	private Context mContext = null;
	public static final String TAG = "createOrder"; 
	public CreateOrderCallback(Context context) {
		super(TAG);
		mContext = context;
		
	}
	public abstract void onSuccess(String result);
	public abstract void onfailure(Object obj); 

	@Override
	public void onHttpResult(int code, String result) {
		if (!checkNewest()) {
			return;
		}
		if (code != 200) {
			LogUtil.d("createOrder",code + "请求失败接口返回:" + result);
			onfailure(result);
			return;
		}
		LogUtil.d("createOrder", "请求成功接口返回:" + result);
		onSuccess(result);
	}
}
