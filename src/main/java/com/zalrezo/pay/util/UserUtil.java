/*
 * Static holders for the login answer, the reloaded user info and one shared SafeFlowInfo; they
 * live only as long as the process and are not stored anywhere.
 */
package com.zalrezo.pay.util;

import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.model.response.SafeFlowInfo;
import com.zalrezo.pay.model.response.UCLoginResult;

/** The logged-in user's session. */
public class UserUtil {
	private static UCLoginResult loginResult;
	/**
	 * Replaced by PayCallback after each successful reload, and null before the first one.
	 */
	private static NewUCUserInfoResult ucUserInfoResult;
	/** The account-safety flow in progress: none (purpose 0) until one starts. */
	private static final SafeFlowInfo safeFlowInfo = new SafeFlowInfo();

	/** Null until a login. */
	public static UCLoginResult getLoginResult() {
		return loginResult;
	}

	public static void setLoginResult(UCLoginResult result) {
		loginResult = result;
	}

	public static NewUCUserInfoResult getUcUserInfoResult() {
		return ucUserInfoResult;
	}

	public static void setUcUserInfoResult(NewUCUserInfoResult result) {
		ucUserInfoResult = result;
	}

	/**
	 * Always the same instance, so callers change the flow by setting its purpose rather than
	 * replacing the object.
	 */
	public static SafeFlowInfo getSafeFlowInfo() {
		return safeFlowInfo;
	}
}
