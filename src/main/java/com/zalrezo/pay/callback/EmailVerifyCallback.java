/*
 * The two outcomes of an email verification, neither of which carries any detail.
 */
package com.zalrezo.pay.callback;

/** Result of EmailVerifyTask, handed in through CallbackManager. */
public interface EmailVerifyCallback {
	void Success();

	void Failure();
}
