package com.zalrezo.pay.callback;

/**
 * The three outcomes of a share action: error, completion or cancellation, none with detail.
 */
public interface IShareCallback {
	void onError();

	void onComplete();

	void onCancel();
}
