/*
 * Both values are plain ints and stay 0 when nothing sets them.
 */
package com.zalrezo.pay.model.response;

/** The user's VIP level and growth value (in the login answer and the user info). */
public class VipInfo {
	private int vip;
	private int growthValue;

	public int getVip() {
		return vip;
	}

	public int getGrowthValue() {
		return growthValue;
	}
}
