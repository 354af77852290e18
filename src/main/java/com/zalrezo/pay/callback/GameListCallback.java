package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.model.response.NewGameInfo;
import com.beltato.supersdk.utils.net.NetUtil;

import java.util.List;

/** Answer of HomeDataLoader.loadRecommendedGames. */
public abstract class GameListCallback implements NetUtil.HttpCallback {
	protected Context mContext;

	public GameListCallback(Context context) {
		mContext = context;
	}

	public abstract void onGetSuccess(List<NewGameInfo> list);

	public abstract void onGetFail();

	@Override
	public void onHttpResult(int code, String result) {
		// TODO(#4)
	}
}
