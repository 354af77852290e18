/*
 * Reads the available voucher count from a signed, encoded response and reports it as a string
 * through onGetSuccess. A result failing checkNewest() is dropped. A non-200 status, a failed
 * signature or any exception calls onGetFail, while a failed CheckUtil.checkCode returns with no
 * callback.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import org.json.JSONObject;

public abstract class VoucherNumCallback extends SingleRequestCallback {
	private Context mContext = null;
	public static final String TAG = "voucherNum"; 
	public VoucherNumCallback(Context context) {
		super(TAG);
		mContext = context;
		
	}
	public abstract void onGetSuccess(String available);
	public abstract void onGetFail(); 

	@Override
	public void onHttpResult(int code, String result) {
		if (!checkNewest()) {
			LogUtil.d("voucherNum","不满足单例验证, 抛弃回调:"+nowTag);
			return;
		}
		if (code != 200) {
			LogUtil.d("voucherNum",code + "请求失败接口返回:" + result);
			onfailure(result);
			return;
		}
		
		LogUtil.d("voucherNum", "请求成功接口返回:" + result);
		
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			if (!CheckUtil.checkCode(ret, mContext)) {
				return;
			}
			
			// A signature failure shows the localized data-check toast before onGetFail.
			if (!HttpToolkit.checkSign(ret, mContext)) {
				ToastUtil.showToast(
						ReflectResource.getInstance(mContext).getString(
								"beltato_msg_data_check_err"), mContext);
				onGetFail();
				return;
			}
			
			// Decoded data such as {"available":3} gives "3" to onGetSuccess; a missing available
			// key, null data or bad JSON throws, and the catch turns that into onGetFail.
			JSONObject json =
					new JSONObject(
							DesUtil
									.decode((String) ret.getData()));
					onGetSuccess(json.getString("available")+"");

			
		} catch (Exception e) {
			onGetFail();
		} 
	}
	
	/**
	 * Routes a failure body to the argument-less onGetFail hook, so both failure paths reach the
	 * subclass the same way.
	 */
	public void onfailure(Object obj){
		onGetFail();
	}
}
