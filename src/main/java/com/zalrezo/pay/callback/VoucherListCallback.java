/*
 * Applies the same newest-request filtering as the other SingleRequestCallback subclasses, then
 * gives the raw body to onGetSuccess on 200 and calls onGetFail otherwise.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.beltato.log.LogUtil;

public abstract class VoucherListCallback extends SingleRequestCallback {
	protected Context mContext = null;
	public static final String TAG = "voucherlist";
	/**
	 * The classTag passed up appears in the accepted-result log next to nowTag; the one-argument
	 * constructor passes only TAG.
	 */
	public VoucherListCallback(Context context,String classTag) {
		super(TAG, classTag);
		mContext = context;
		 
	}
	public VoucherListCallback(Context context) {
		super(TAG);
		mContext = context;
		 
	}
	
	public abstract void onGetSuccess(String jsonString);
	public abstract void onGetFail(); 
	public void onfailure(Object obj){
		onGetFail();
	}
	@Override
	public void onHttpResult(int code, String result) {
		if (!checkNewest()) {
			LogUtil.d("voucherlist","不满足单例验证, 抛弃回调:"+nowTag);
			return;
		}
		LogUtil.d("voucherlist","满足单例验证, tag:"+classTag+nowTag);
		if (code != 200) {
			LogUtil.d("voucherlist",code + "请求失败接口返回:" + result);
			onfailure(result);
			return;
		}
		
		// Only the log line is guarded; onGetSuccess runs outside the try, so an exception it
		// throws reaches this method's caller.
		try {
			LogUtil.d("voucherlist", "请求成功接口返回:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		onGetSuccess(result);
	 
	}
	 
}
