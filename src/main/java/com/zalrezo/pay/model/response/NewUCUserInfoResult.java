/*
 * PayCallback stores this in UserUtil after a successful user-info reload.
 */
package com.zalrezo.pay.model.response;

/** The user's detailed info. */
public class NewUCUserInfoResult {
	private VipInfo vipInfo;

	public VipInfo getVipInfo() {
		return vipInfo;
	}
}
