/*
 * UserUtil keeps a single shared instance, so setPurpose changes the step that every reader sees.
 */
package com.zalrezo.pay.model.response;

/** The account-safety flow in progress; purpose is its step code (BindGiftCallback checks 3 and 4). */
public class SafeFlowInfo {
	private int purpose;

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}
}
