package com.zalrezo.pay.callback;

/** Result of ResetPasswordTask, handed in through CallbackManager. */
public interface ResetPasswordCallback {
	/**
	 * The two outcomes of a password reset, neither of which carries any detail.
	 */
	void Success();

	void Failure();
}
