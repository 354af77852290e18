/*
 * Fetches pay-tip data and, for a signed response with code 1, shows it with PayTipHelper on the
 * main thread. The usePayPoints flag set at construction decides whether the paypoints or the
 * loginpoints text goes with the sdkqrcode value. Each failing step, from a non-200 status to a
 * parse exception, just returns, and no result reaches the caller.
 */
package com.zalrezo.pay.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.pay.ui.widget.PayTipHelper;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.net.NetUtil;

import org.json.JSONObject;

public class IosPayTipCallback implements NetUtil.HttpCallback {
	private Context mContext = null;
	/**
	 * Read inside the posted Runnable, so a change made before it runs affects which text is
	 * shown.
	 */
	public boolean usePayPoints = false;
	public IosPayTipCallback(Context context,boolean usePayPoints) {
		mContext = context;
		this.usePayPoints=usePayPoints;
	}

	public void onFailure(Object obj) { 
	}

	@Override
	public void onHttpResult(int code, String result) {
		if (code != 200) {
			LogUtil.d("iospaytip",code + "请求失败接口返回:" + result);
			onFailure(result);
			return;
		}
		
		LogUtil.d("iospaytip", "请求成功接口返回:" + result);
		
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			if (!CheckUtil.checkCode(ret, mContext)) {
				return;
			}
			
			if (!HttpToolkit.checkSign(ret, mContext)||ret.getCode()!=1) {
				return;
			} 
			// Null data ends handling silently; if the data is not a String, the cast below throws
			// and the catch prints it.
			if (ret.getData()==null) return;
			JSONObject json =   new JSONObject(DesUtil.decode((String) ret.getData()));
			// optString gives an empty string for a missing key, so the tip is still shown with
			// empty values instead of failing.
			final String sdkQrCode = json.optString("sdkqrcode");
			final String loginPoints = json.optString("loginpoints");
			final String payPoints =json.optString("paypoints");
			// 得更新到主线程里面去。。。。。。
			Handler handler = new Handler(Looper.getMainLooper());
			// post, not postDelayed: the tip appears as soon as the main thread is free.
			handler.post(new Runnable() {
				@Override
				public void run() {
					PayTipHelper.showPayTip(mContext, sdkQrCode, (usePayPoints?payPoints:loginPoints));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

}
