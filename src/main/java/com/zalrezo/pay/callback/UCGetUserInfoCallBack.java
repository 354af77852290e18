/*
 * Receives the outcome of PayManager.getUserInfo: the parsed user info, or a failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.NewUCUserInfoResult;

public interface UCGetUserInfoCallBack {
	void onRequestSuccess(NewUCUserInfoResult info);

	void onRequestFailure();
}
