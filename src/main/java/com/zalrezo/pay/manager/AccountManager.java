package com.zalrezo.pay.manager;

import android.content.Context;

/** Keeps the current login's account name for the login dialog. */
public class AccountManager {
	private static final AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
		return instance;
	}

	public void refresh(Context context) {
		// TODO(#4)
	}
}
