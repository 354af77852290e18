/*
 * Singleton holding the game's pay and rename listeners; getCallback and getPayCallback return the
 * same pay listener. getUserInfo loads the user's details through HomeDataLoader, parses the JSON
 * answer with Gson and reports to the callback exactly once, as success or failure.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.PayListener;
import com.zalrezo.pay.callback.RenameListener;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/** Holds the game's pay listener (one, under two getter names) and the rename listener. */
public class PayManager {
	private static final PayManager instance = new PayManager();
	private PayListener payListener;
	private RenameListener renameListener;

	public static PayManager getInstance() {
		return instance;
	}

	public PayListener getCallback() {
		return payListener;
	}

	public PayListener getPayCallback() {
		return payListener;
	}

	public void setPayCallback(PayListener listener) {
		payListener = listener;
	}

	public RenameListener getRenameListener() {
		return renameListener;
	}

	public void setRenameListener(RenameListener listener) {
		renameListener = listener;
	}

	/** Asks the platform for the logged-in user's detailed info. */
	public void getUserInfo(final UCGetUserInfoCallBack callback) {
		HomeDataLoader.load(ReflectResource.proxyContext, new NetUtil.HttpCallback() {
			@Override
			public void onHttpResult(int code, String result) {
				UCResultWrapper<NewUCUserInfoResult> ret = null;
				try {
					// The anonymous TypeToken subclass keeps the full generic type, so Gson maps
					// data to NewUCUserInfoResult.
					ret = new Gson().fromJson(result, new TypeToken<UCResultWrapper<NewUCUserInfoResult>>() {
					}.getType());
				} catch (Exception e) {
					// A parse error is only logged; ret stays null and the check below reports a
					// failure.
					LogUtil.e("user info: " + e.getMessage());
				}
				// Success needs HTTP 200, success exactly true (a null Boolean fails), error code
				// 0 and non-null data; anything else calls onRequestFailure.
				if (code == 200 && ret != null && Boolean.TRUE.equals(ret.getSuccess()) && ret.getErrorCode() == 0
						&& ret.getData() != null) {
					callback.onRequestSuccess(ret.getData());
				} else {
					callback.onRequestFailure();
				}
			}
		});
	}
}
