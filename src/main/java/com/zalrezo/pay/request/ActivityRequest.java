/*
 * Sends the activities request through HomeDataLoader under key home.activities, with Page,
 * PageSize and Type passed as name/value pairs. It then decodes the reply into ActivityPageInfo
 * and reports to the callback.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.utils.net.NetUtil;

/** Requests a page of the platform's activities (type "-2" all types). */
public class ActivityRequest extends BaseRequest {
	public ActivityRequest(Context context) {
		super(context);
	}

	public void requestActivities(int page, int size, String type, final KPGetActivityDataCallBack callback) {
		HomeDataLoader.request(context, "home.activities", new NetUtil.HttpCallback() {
			@Override
			public void onHttpResult(int code, String result) {
				ActivityPageInfo info;
				// Any decode failure becomes onRequestFailure; onRequestSuccess sits outside the
				// try, so an exception thrown by the callback is never turned into a second,
				// failure report.
				try {
					info = HomeDataLoader.decode(code, result, ActivityPageInfo.class);
				} catch (Exception e) {
					LogUtil.e("activities: " + e.getMessage());
					callback.onRequestFailure();
					return;
				}
				callback.onRequestSuccess(info);
			}
		}, "Page", "" + page, "PageSize", "" + size, "Type", type);
	}
}
