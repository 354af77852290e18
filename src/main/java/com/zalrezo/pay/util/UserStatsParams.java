package com.zalrezo.pay.util;

import android.content.Context;

/** User action statistics: recorded locally and logged. */
public class UserStatsParams {
	public enum UserAct {
		HOME_ACTIVITY_CLICK, HOME_GAME_MORE, HOME_GIFT_MORE, HOME_VOUCHER_MORE, SELECT_VOUCHER
	}

	private static UserStatsParams instance;

	public static synchronized UserStatsParams getUserStatsParams(Context context) {
		if (instance == null) {
			instance = new UserStatsParams();
		}
		return instance;
	}

	public void saveUserAct(UserAct act) {
		// TODO(#4)
	}
}
