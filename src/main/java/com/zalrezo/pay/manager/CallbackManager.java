/*
 * Singleton holding one listener of each kind for user-centre requests. Setting one replaces the
 * previous listener of that kind, and each getter returns null until its setter has run. The
 * fields are plain, with no locking, so they are meant for one thread.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.EmailVerifyCallback;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.LoginCheckCallback;
import com.zalrezo.pay.callback.ResetPasswordCallback;

/** Holds the listeners that the user-centre requests report to. */
public class CallbackManager {
	private static final CallbackManager instance = new CallbackManager();
	/**
	 * Each field holds at most one listener, so a second request of the same kind overwrites the
	 * first one's listener.
	 */
	private EmailVerifyCallback emailVerifyCallback;
	private KPGetGiftsListCallBack giftsListCallback;
	private LoginCheckCallback loginCheckCallback;
	private ResetPasswordCallback resetPasswordCallback;

	public static CallbackManager getInstance() {
		return instance;
	}

	public EmailVerifyCallback getEmailVerifyCallback() {
		return emailVerifyCallback;
	}

	/**
	 * Passing null clears the listener.
	 */
	public void setEmailVerifyCallback(EmailVerifyCallback callback) {
		emailVerifyCallback = callback;
	}

	public KPGetGiftsListCallBack getGiftsListCallback() {
		return giftsListCallback;
	}

	public void setGiftsListCallback(KPGetGiftsListCallBack callback) {
		giftsListCallback = callback;
	}

	public LoginCheckCallback getLoginCheckCallback() {
		return loginCheckCallback;
	}

	public void setLoginCheckCallback(LoginCheckCallback callback) {
		loginCheckCallback = callback;
	}

	public ResetPasswordCallback getResetPasswordCallback() {
		return resetPasswordCallback;
	}

	public void setResetPasswordCallback(ResetPasswordCallback callback) {
		resetPasswordCallback = callback;
	}
}
