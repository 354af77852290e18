package com.zalrezo.pay.data;

import android.content.Context;

/** The unread message count that the login answer carries. */
public class MessageCounter {
	private static MessageCounter instance;
	private int messageCount;

	public static synchronized MessageCounter getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCounter();
		}
		return instance;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int count) {
		messageCount = count;
	}
}
