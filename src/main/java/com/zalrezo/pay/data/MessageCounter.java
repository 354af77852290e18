/*
 * Gives the unread message count from the current login result through a lazily created singleton.
 */
package com.zalrezo.pay.data;

import android.content.Context;

import com.zalrezo.pay.util.UserUtil;

/** The unread message count that the login answer carries. */
public class MessageCounter {
	private static MessageCounter instance;

	/**
	 * The context is not used; the first call creates the one instance.
	 */
	public static synchronized MessageCounter getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCounter();
		}
		return instance;
	}

	/**
	 * Returns 0 while there is no login result.
	 */
	public int getMessageCount() {
		return UserUtil.getLoginResult() == null ? 0 : UserUtil.getLoginResult().getMsgcount();
	}
}
