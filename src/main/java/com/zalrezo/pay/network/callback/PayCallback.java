package com.zalrezo.pay.network.callback;

import android.content.Context;

import com.beltato.supersdk.utils.net.NetUtil;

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
		// TODO(#4)
	}
}
