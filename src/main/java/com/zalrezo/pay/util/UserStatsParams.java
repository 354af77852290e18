/*
 * A singleton over the kp_user_stats preferences that counts each UserAct under its enum name and
 * logs the new total.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/** User action statistics: recorded locally and logged. */
public class UserStatsParams {
	public enum UserAct {
		HOME_ACTIVITY_CLICK, HOME_GAME_MORE, HOME_GIFT_MORE, HOME_VOUCHER_MORE, SELECT_VOUCHER
	}

	private static UserStatsParams instance;
	private SharedPreferences prefs;

	public static synchronized UserStatsParams getUserStatsParams(Context context) {
		if (instance == null) {
			instance = new UserStatsParams();
		}
		instance.prefs = context.getSharedPreferences("kp_user_stats", Context.MODE_PRIVATE);
		return instance;
	}

	/** Counts the act. */
	public void saveUserAct(UserAct act) {
		// Counts are keyed by enum name, so a first HOME_GIFT_MORE stores 1 and logs "user act
		// HOME_GIFT_MORE x1".
		int n = prefs.getInt(act.name(), 0) + 1;
		prefs.edit().putInt(act.name(), n).apply();
		LogUtil.i("user act " + act + " x" + n);
	}
}
