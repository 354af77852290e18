/*
 * Handles the HTTP reply of the user-info reload. On status 200 it parses the body as a
 * user-centre envelope. When ErrorCode is 0 and Success is true, it replaces the cached user info
 * in UserUtil and, if refresh was set, asks DialogManager to update the account centre's coin
 * display.
 */
package com.zalrezo.pay.network.callback;

import android.content.Context;

import com.beltato.supersdk.utils.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;

/** Takes the user's info reloaded after a payment; with refresh, also refreshes an open account centre. */
public class PayCallback implements NetUtil.HttpCallback {
	private Context mContext;
	private boolean refresh;

	public PayCallback(Context context, boolean refresh) {
		mContext = context;
		this.refresh = refresh;
	}

	@Override
	public void onHttpResult(int code, String result) {
		// Any status other than 200 is only logged, and the cached user info is left as it was.
		if (code != 200) {
			LogUtil.e("user info reload failed: " + code);
			return;
		}
		try {
			UCResultWrapper<NewUCUserInfoResult> wrapper = new Gson().fromJson(result,
					new TypeToken<UCResultWrapper<NewUCUserInfoResult>>() {
					}.getType());
			// Boolean.TRUE.equals treats a missing Success (null) as failure instead of throwing
			// while unboxing.
			if (wrapper.getErrorCode() == 0 && Boolean.TRUE.equals(wrapper.getSuccess())) {
				UserUtil.setUcUserInfoResult(wrapper.getData());
				if (refresh) {
					DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
				}
			}
		} catch (Exception e) {
			// Malformed JSON ends up here; Gson returns null for an empty body, so the
			// wrapper.getErrorCode call then throws and is caught here as well.
			LogUtil.e("user info reload: " + e);
		}
	}
}
