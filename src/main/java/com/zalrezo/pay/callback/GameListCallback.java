/*
 * Receives the recommended-games answer from NetUtil. The answer is decoded by
 * HomeDataLoader.decode as a NewGameInfo array. Any failure there, whether HTTP, sign, code or
 * empty data, is logged and reported through onGetFail. Success hands the games on as a list.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.model.response.NewGameInfo;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.utils.net.NetUtil;

import java.util.Arrays;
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
		NewGameInfo[] games;
		try {
			// Every failure mode surfaces as an exception from decode, so this single catch covers
			// them all.
			games = HomeDataLoader.decode(code, result, NewGameInfo[].class);
		} catch (Exception e) {
			LogUtil.e("recommended games: " + e.getMessage());
			onGetFail();
			return;
		}
		// Arrays.asList gives a fixed-size list, so adding or removing games throws. onGetSuccess
		// runs outside the try, so its own exceptions are not turned into onGetFail.
		onGetSuccess(Arrays.asList(games));
	}
}
