package com.zalrezo.pay.callback;

/** The game's pay listener, held by PayManager. */
public interface PayListener {
	/**
	 * The three outcomes of a payment, reported back to the game.
	 */
	void onPaySuccess();

	void onPayFailed();

	void onPayCancel();
}
