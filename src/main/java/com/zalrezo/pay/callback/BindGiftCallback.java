/*
 * Parses the bind-gift response and reports a BindGiftSwitchInfo, or null, to the subclass through
 * onBindGiftResult. A non-200 status, a failed signature, a code other than 1 or any exception all
 * report null, while a failed CheckUtil.checkCode returns with no report. On success the two
 * residual counts and the description are read from the decoded data, and the current safe-flow
 * purpose can then zero one of the counts.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.net.NetUtil;

import org.json.JSONObject;

public abstract class BindGiftCallback implements NetUtil.HttpCallback {
	private Context mContext = null;
	public BindGiftCallback(Context context) {
		mContext = context;
		
	}
	public abstract void onBindGiftResult(BindGiftSwitchInfo info);

	public void onFailure(Object obj) {
		onBindGiftResult(null);
	}

	@Override
	public void onHttpResult(int code, String result) {
		if (code != 200) {
			LogUtil.d("bindgift",code + "请求失败接口返回:" + result);
			onFailure(result);
			return;
		}
		
		LogUtil.d("bindgift", "请求成功接口返回:" + result);
		
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			// Returns without calling onBindGiftResult when the code check fails.
			if (!CheckUtil.checkCode(ret, mContext)) {
				return;
			}
			
			if (!HttpToolkit.checkSign(ret, mContext)||ret.getCode()!=1) {
				onBindGiftResult(null);
				return;
			} 
			JSONObject json = new JSONObject(DesUtil.decode(ret.getData()+""));
			BindGiftSwitchInfo giftSwitchInfo = new BindGiftSwitchInfo();
			// optInt and optString give 0 or an empty string for a missing key, so an absent field
			// reads as no gift instead of throwing.
			giftSwitchInfo.setBindEmailGift(json.optInt("BindEmailResidual"));
			giftSwitchInfo.setBindTelGift(json.optInt("BindPhoneResidual"));
			giftSwitchInfo.setGiftTip(json.optString("Description"));
			// Purpose 4 zeroes the email gift and purpose 3 the phone gift; e.g. purpose 3 with
			// BindPhoneResidual 2 reports a phone gift of 0, and any other purpose keeps both
			// values.
			if (UserUtil.getSafeFlowInfo().getPurpose() == 4) {
				giftSwitchInfo.setBindEmailGift(0);
			}
			if (UserUtil.getSafeFlowInfo().getPurpose() == 3) {
				giftSwitchInfo.setBindTelGift(0);
			}
			onBindGiftResult(giftSwitchInfo);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Reached only after a caught exception, since the success path returns above.
		onBindGiftResult(null);
	}
}
