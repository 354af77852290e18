package com.zalrezo.pay.util;

/** Pay analytics: recorded locally and logged. */
public class ReYunUtil {
	public static void setPayment(String orderId, String payType, String currency, float amount) {
		// TODO(#4)
	}

	public static void setPayment(String orderId, String payType, String currency, float amount, float virtualAmount, String virtualCurrencyName) {
		// TODO(#4)
	}

	public static void setPaymentStart(String orderId, String payType, String currency, float amount, float virtualAmount, String virtualCurrencyName) {
		// TODO(#4)
	}
}
