/*
 * Both fields are read-only text, and either may be null when the answer lacks it.
 */
package com.zalrezo.pay.model.response;

/** The recharge answer: the Alipay order text or the WeChat pay data. */
public class UCRechargeResult {
	private String PayData;
	private String WechatData;

	public String getPayData() {
		return PayData;
	}

	public String getWechatData() {
		return WechatData;
	}
}
