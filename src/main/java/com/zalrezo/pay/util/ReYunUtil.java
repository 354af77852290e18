/*
 * Both payment events go through one synchronized record method. It formats a space-separated
 * line, appends it to an in-memory list and logs it at info level. The short setPayment form
 * records a virtual amount of 0 and an empty virtual currency name.
 */
package com.zalrezo.pay.util;

import java.util.ArrayList;
import java.util.List;

/** Pay analytics: recorded locally (in memory) and logged. */
public class ReYunUtil {
	/**
	 * Shared across threads, which is why record is synchronized: ArrayList itself is not.
	 */
	private static final List<String> records = new ArrayList<String>();

	public static void setPayment(String orderId, String payType, String currency, float amount) {
		setPayment(orderId, payType, currency, amount, 0, "");
	}

	public static void setPayment(String orderId, String payType, String currency, float amount, float virtualAmount, String virtualCurrencyName) {
		record("payment", orderId, payType, currency, amount, virtualAmount, virtualCurrencyName);
	}

	public static void setPaymentStart(String orderId, String payType, String currency, float amount, float virtualAmount, String virtualCurrencyName) {
		record("paymentStart", orderId, payType, currency, amount, virtualAmount, virtualCurrencyName);
	}

	private static synchronized void record(String event, String orderId, String payType, String currency, float amount, float virtualAmount, String virtualCurrencyName) {
		// The amount comes before the currency; for example, payment o1 ali CNY 6 with 60 gem
		// gives "payment o1 ali 6.0 CNY 60.0 gem".
		String line = event + " " + orderId + " " + payType + " " + amount + " " + currency + " " + virtualAmount + " " + virtualCurrencyName;
		records.add(line);
		LogUtil.i(line);
	}
}
