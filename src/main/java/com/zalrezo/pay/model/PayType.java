/*
 * String pay method codes; each equals, as text, the integer for the same method in PayConstants,
 * so TYPE_WEIXIN "3" matches PAY_TYPE_WEIXIN 3.
 */
package com.zalrezo.pay.model;

/** Pay method codes of the server's pay configuration ("pay"/"buy" lists) and orders. */
public class PayType {
	public static final String TYPE_ALIPAY = "1";
	public static final String TYPE_BANK_CARD = "2";
	public static final String TYPE_WEIXIN = "3";
	public static final String TYPE_KP_COIN = "4";
	public static final String TYPE_VOUCHERS = "5";
	public static final String TYPE_ALIPAY_CODE = "6";
	public static final String TYPE_WEIXIN_CODE = "7";
	public static final String TYPE_WEIXIN_H5 = "8";
	public static final String TYPE_WEIXIN_XZH5 = "9";
}
