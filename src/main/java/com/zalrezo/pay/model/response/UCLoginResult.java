/*
 * Read-only fields of the login answer. UserUtil holds the current one, and KPSDKParams builds the
 * sign-in day key from its ucuid, so a login result must be set before those calls.
 */
package com.zalrezo.pay.model.response;

/** The logged-in user, from the login answer. */
public class UCLoginResult {
	private String ucuid;
	private String ucusername;
	private String img;
	private String isTelLogin;
	private String tele;
	private String email;
	private String kpzsgameid;
	private VipInfo vipinfo;
	private int msgcount;

	public String getUcuid() {
		return ucuid;
	}

	public String getUcusername() {
		return ucusername;
	}

	public String getImg() {
		return img;
	}

	public String getIsTelLogin() {
		return isTelLogin;
	}

	public String getTele() {
		return tele;
	}

	public String getEmail() {
		return email;
	}

	public String getKpzsgameid() {
		return kpzsgameid;
	}

	public VipInfo getVipinfo() {
		return vipinfo;
	}

	public int getMsgcount() {
		return msgcount;
	}
}
