/*
 * Holds the email and phone gift counts and a tip text; only setters are provided, and each count
 * stays 0 until it is set.
 */
package com.zalrezo.pay.model.response;

/** Gifts left for binding an email or a phone. */
public class BindGiftSwitchInfo {
	private int bindEmailGift;
	private int bindTelGift;
	private String giftTip;

	public void setBindEmailGift(int bindEmailGift) {
		this.bindEmailGift = bindEmailGift;
	}

	public void setBindTelGift(int bindTelGift) {
		this.bindTelGift = bindTelGift;
	}

	public void setGiftTip(String giftTip) {
		this.giftTip = giftTip;
	}
}
