/*
 * Reports whether a login check passed, with a message on failure.
 */
package com.zalrezo.pay.callback;

/** Result of LoginTask, handed in through CallbackManager. */
public interface LoginCheckCallback {
	void onCheckSuccess();

	void onCheckFailed(String msg);
}
