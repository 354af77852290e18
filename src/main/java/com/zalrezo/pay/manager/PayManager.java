package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.PayListener;
import com.zalrezo.pay.callback.RenameListener;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;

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

	public void getUserInfo(UCGetUserInfoCallBack callback) {
		// TODO(#4)
	}
}
