package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;

/** Requests a page of the platform's activities. */
public class ActivityRequest extends BaseRequest {
	public ActivityRequest(Context context) {
		super(context);
	}

	public void requestActivities(int page, int size, String type, KPGetActivityDataCallBack callback) {
		// TODO(#4)
	}
}
