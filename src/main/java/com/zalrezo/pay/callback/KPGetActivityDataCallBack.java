package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;

/**
 * Receives either the parsed activity page or a bare failure notice.
 */
public interface KPGetActivityDataCallBack {
	void onRequestSuccess(ActivityPageInfo response);

	void onRequestFailure();
}
