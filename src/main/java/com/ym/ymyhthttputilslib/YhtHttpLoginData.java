/*
 * Holds the login form's values, set once in the constructor and read through the getters, which
 * the class never changes afterwards. logintype is a number and all other values are text.
 */
package com.ym.ymyhthttputilslib;

/**
 * The login form's values. sdkChannelReqParam carries the channel SDK's own login answer (uid and
 * token as JSON) for the server to check.
 */
public class YhtHttpLoginData {
	private int logintype;
	private String token;
	private String channel;
	private String username;
	private String password;
	private String expansion;
	private String sdkversion;
	private String version;
	private String sdkChannelReqParam;

	/**
	 * The arguments are positional and mostly Strings, so swapped values still compile; callers
	 * must keep this order.
	 */
	public YhtHttpLoginData(int logintype, String token, String channel, String username, String password,
			String expansion, String sdkversion, String version, String sdkChannelReqParam) {
		this.logintype = logintype;
		this.token = token;
		this.channel = channel;
		this.username = username;
		this.password = password;
		this.expansion = expansion;
		this.sdkversion = sdkversion;
		this.version = version;
		this.sdkChannelReqParam = sdkChannelReqParam;
	}

	/**
	 * logintype is returned exactly as it was passed.
	 */
	public int getLogintype() {
		return logintype;
	}

	public String getChannel() {
		return channel;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getExpansion() {
		return expansion;
	}

	public String getSdkversion() {
		return sdkversion;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The text is returned as given; this class never parses it.
	 */
	public String getSdkChannelReqParam() {
		return sdkChannelReqParam;
	}
}
