/*
 * Serializable price display settings carried in intents under pay_setting_key: a currency name
 * with its proportion to money, or a custom text when customPrice is true.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/** How the game shows its price: the virtual currency and its proportion to money, or a custom text. */
public class PaySetting implements Serializable {
	private String currencyname;
	/**
	 * Boxed, so it can be null when unset, while customPrice defaults to false.
	 */
	private Double proportion;
	private boolean customPrice;
	private String customText;

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public Double getProportion() {
		return proportion;
	}

	public void setProportion(Double proportion) {
		this.proportion = proportion;
	}

	public boolean isCustomPrice() {
		return customPrice;
	}

	public void setCustomPrice(boolean customPrice) {
		this.customPrice = customPrice;
	}

	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}
}
