/*
 * Passes a voucher-info response body unparsed to onSuccess on status 200; any other status
 * reaches onFail through onfailure. A result whose checkNewest() is false is logged with nowTag
 * and dropped, so no callback fires.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.beltato.log.LogUtil;

public abstract class VoucherInfoCallback extends SingleRequestCallback {
	private Context mContext = null;
	public static final String TAG = "voucherInfo";
	public VoucherInfoCallback(Context context) {
		super(TAG);
		mContext = context;
		 
	}
	public abstract void onSuccess(String jsonString);
	public abstract void onFail(); 
	public void onfailure(Object obj){
		onFail();
	}
	@Override
	public void onHttpResult(int code, String result) {
		if (!checkNewest()) {
			LogUtil.d("voucherInfo","不满足单例验证, 抛弃回调:"+nowTag);
			return;
		}
		
		if (code != 200) {
			LogUtil.d("voucherInfo",code + "请求失败接口返回:" + result);
			onfailure(result);
			return;
		}
		
		LogUtil.d("voucherInfo", "请求成功接口返回:" + result);
		onSuccess(result);
		 
	}
	 
}
