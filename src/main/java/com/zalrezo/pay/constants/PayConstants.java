/*
 * Holds mutable static settings that BeltatoMainPay.init fills from the manifest and the screen
 * orientation, plus fixed integer pay method codes.
 */
package com.zalrezo.pay.constants;

import com.zalrezo.pay.model.ScreenType;

/** The pay module's global settings (set up by BeltatoMainPay) and pay type codes. */
public class PayConstants {
	public static boolean FULL_SCREEN = false;
	public static boolean KP_TT_SCREEN_AUTO = false;
	/**
	 * Set by init from the orientation; onConfigurationChanged updates it only while
	 * KP_TT_SCREEN_AUTO is true.
	 */
	public static ScreenType CURRENT_SCREEN_TYPE = ScreenType.SCREEN_PORT;
	/**
	 * DialogManager sends this as SourceIdentity on platform page URLs; it stays empty unless
	 * assigned.
	 */
	public static String IMEI = "";
	public static String JAR_VERSION = "1.0";
	public static String GAME_NAME = "";
	public static String GAME_ID = "";
	public static String CHANNEL_KEY = "";

	/**
	 * These integers equal, as numbers, the string codes of the same methods in PayType.
	 */
	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_CARDPAY = 2;
	public static final int PAY_TYPE_WEIXIN = 3;
	public static final int PAY_TYPE_COIN = 4;
	public static final int PAY_TYPE_VOUCHERS = 5;
	public static final int PAY_TYPE_ALIPAY_CODE = 6;
	public static final int PAY_TYPE_WEIXIN_CODE = 7;
	public static final int PAY_TYPE_WEIXIN_H5 = 8;
	public static final int PAY_TYPE_WEIXIN_XZH5 = 9;
}
