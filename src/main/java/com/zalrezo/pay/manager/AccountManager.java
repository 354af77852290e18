/*
 * Persists the logged-in user's account name in the private kp_account preferences so it can be
 * read back later; refresh writes it and getAccount reads it.
 */
package com.zalrezo.pay.manager;

import android.content.Context;

import com.zalrezo.pay.util.UserUtil;

/** Keeps the current login's account name for the login dialog. */
public class AccountManager {
	private static final AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
		return instance;
	}

	/** Saves the logged-in user's account name. */
	public void refresh(Context context) {
		if (UserUtil.getLoginResult() != null) {
			// apply writes in the background; with no login result the saved name stays as it was.
			context.getSharedPreferences("kp_account", Context.MODE_PRIVATE).edit()
					.putString("account", UserUtil.getLoginResult().getUcusername()).apply();
		}
	}

	/** The saved account name, "" before any. */
	public String getAccount(Context context) {
		return context.getSharedPreferences("kp_account", Context.MODE_PRIVATE).getString("account", "");
	}
}
