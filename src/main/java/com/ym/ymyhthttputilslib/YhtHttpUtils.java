/*
 * Holds, as a process-wide singleton, the server base URL and the app id, OS type and channel
 * values that go into request forms, along with the Context and Activity used to read them. Init
 * reads these from the application's manifest meta-data and uses built-in defaults for empty
 * entries. Init must run before PayParams or ParseParams, since both call getMacAddress, which
 * uses the stored Activity. YhtHttpResponse takes the base URL from getYhtUrl and the forms from
 * these builders, then posts them with YhtHttpTask.
 */
package com.ym.ymyhthttputilslib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class YhtHttpUtils {
	private String loginType;
	private String yhtUrl;
	/**
	 * These defaults apply until Init runs, and Init sets them again for any empty meta-data
	 * entry.
	 */
	private String osType = "6";
	private String appID = "102";
	private String channel = "10013";

	private Context context;
	private Activity activity;
	private static YhtHttpUtils instance = null;
	private YhtHttpResponse _yhtHttpResponse;

	private YhtHttpUtils() {

	}

	public YhtHttpResponse getYHTHttpResponse() {
		if (_yhtHttpResponse == null) {
			_yhtHttpResponse = new YhtHttpResponse();
		}
		return _yhtHttpResponse;
	}

	/**
	 * Creates the instance on the first call; later calls return the same object with its
	 * settings.
	 */
	public static YhtHttpUtils getInstance() {
		if (instance == null) {
			instance = new YhtHttpUtils();
		}
		return instance;
	}

	public void Init(Context con, Activity activity) {
		this.context = con;
		this.activity = activity;

		// The bundle is only tested for null; each value is then read again by key.
		// getMetaData(Context, String) returns "" for a missing key, so a missing key and an empty
		// value both fall back to the default. Example: with no YmYhtChannel entry, channel
		// becomes "10013".
		Bundle metaData = getMetaData();
		if (metaData != null) {
			yhtUrl = getMetaData(this.context, "YmYhtUrl");
			osType = getMetaData(this.context, "YmYhtOsType");
			appID = getMetaData(this.context, "YmYhtAppId");
			channel = getMetaData(this.context, "YmYhtChannel");

			if (yhtUrl.length() == 0) {
				yhtUrl = "https://gamesdk.example/gamesdk/";
				Log.d("ymLib", "yhtUrl is null, now use def url");
			}
			if (osType.length() == 0) {
				osType = "6";
			}
			if (appID.length() == 0) {
				appID = "102";
			}
			if (channel.length() == 0) {
				channel = "10013";
			}
		} else {
			// With no meta-data at all, the fields keep their current values, and yhtUrl stays
			// null unless setYhtUrl set it.
			Log.d("ymLib", "matedata is null");
		}
	}

	/**
	 * Builds the pay form in a fixed order. Values joined with + "" become text, so a null object
	 * is sent as "null"; fields added without it pass the getter's value as it is.
	 */
	public List<NameValuePair> PayParams(YhtHttpPayData params) {
		List<NameValuePair> kVP = new LinkedList<NameValuePair>();

		kVP.add(new BasicNameValuePair("type", "1"));

		kVP.add(new BasicNameValuePair("appId", appID + ""));
		kVP.add(new BasicNameValuePair("channel", channel + ""));
		kVP.add(new BasicNameValuePair("money", params.getPrice() + ""));
		kVP.add(new BasicNameValuePair("uid", params.getUserName() + ""));
		kVP.add(new BasicNameValuePair("currency", params.GetCurrency() + ""));
		kVP.add(new BasicNameValuePair("orderTitle", params.getProductName()));
		kVP.add(new BasicNameValuePair("orderDesc", params.getOrderDesc()));
		kVP.add(new BasicNameValuePair("roleId", params.getRoleId() + ""));
		kVP.add(new BasicNameValuePair("roleName", params.getRoleName() + ""));
		kVP.add(new BasicNameValuePair("serverId", params.getServerId() + ""));
		kVP.add(new BasicNameValuePair("serverName", params.getServerName()
				+ ""));
		kVP.add(new BasicNameValuePair("ostype", osType + ""));
		kVP.add(new BasicNameValuePair("cpOrderNumber", params
				.getCpOrderNumber()));
		kVP.add(new BasicNameValuePair("productId", params.getProductId()));
		kVP.add(new BasicNameValuePair("returntype", params.getReturnType()));
		// Here "mac" is the raw Wi-Fi address text, or "null"; the login form sends an encoded
		// form instead.
		kVP.add(new BasicNameValuePair("mac", getMacAddress()));
		kVP.add(new BasicNameValuePair("clientUA", params.getClientUA()));

		Log.e("ymLib", "pay params=" + params.toString());
		return kVP;

	}

	/**
	 * loginType goes out under both "loginType" and "logintype". The channel comes from the login
	 * data, not from the channel read by Init.
	 */
	public List<NameValuePair> ParseParams(YhtHttpLoginData loginData) {
		List<NameValuePair> kVP = new LinkedList<NameValuePair>();

		kVP.add(new BasicNameValuePair("type", "1"));// 1：固定不变

		kVP.add(new BasicNameValuePair("loginType", loginData.getLogintype()
				+ ""));

		kVP.add(new BasicNameValuePair("sdkChannelReqParam", loginData
				.getSdkChannelReqParam()));

		kVP.add(new BasicNameValuePair("noservlist", "1"));// 1：固定不变

		kVP.add(new BasicNameValuePair("returntype", "1"));

		kVP.add(new BasicNameValuePair("ostype", osType));

		kVP.add(new BasicNameValuePair("appId", appID));

		kVP.add(new BasicNameValuePair("channel", loginData.getChannel()));// 游戏渠道

		// The value is "android-" followed by the Base64 of a JSON object holding mac and model.
		// If building it throws, the field is left out and the rest of the form is still sent.
		try {// 设备信息：Mac地址和机型，Base64编码
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mac", getMacAddress());
			jsonObject.put("model", Build.MODEL);
			String jsonStr = jsonObject.toString();
			jsonStr = YmBase64.encode(jsonStr.getBytes());
			jsonStr = "android" + "-" + jsonStr;
			kVP.add(new BasicNameValuePair("mac", jsonStr));
		} catch (Exception e) {
			e.printStackTrace();
		}

		kVP.add(new BasicNameValuePair("logintype", loginData.getLogintype()
				+ ""));// 登录类型

		kVP.add(new BasicNameValuePair("username", loginData.getUsername()));// 用户名

		kVP.add(new BasicNameValuePair("password", loginData.getPassword()));// 密码

		kVP.add(new BasicNameValuePair("expansion", loginData.getExpansion()));// 平台扩展字段

		kVP.add(new BasicNameValuePair("sdkversion", loginData.getSdkversion()));

		kVP.add(new BasicNameValuePair("version", loginData.getVersion()));// 版本号

		return kVP;
	}

	/**
	 * Uses the stored context, so Init must set it first; returns null when the lookup throws.
	 */
	public Bundle getMetaData() {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				return appInfo.metaData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives one of three results: the value as text, "" when the key or bundle is missing, or null
	 * when the lookup throws. The "" + join turns a numeric manifest value such as 102 into "102".
	 */
	public String getMetaData(Context con, String key) {
		try {
			ApplicationInfo appInfo = con.getPackageManager()
					.getApplicationInfo(con.getPackageName(),
							PackageManager.GET_META_DATA);

			// 自己配置的key
			if (appInfo != null && appInfo.metaData != null
					&& appInfo.metaData.containsKey(key)) {
				return "" + appInfo.metaData.get(key);
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the text "null" when there is no WifiManager, no connection info or an empty
	 * address. It relies on the Activity that Init stored.
	 */
	private String getMacAddress() {
		// 获取本机WiFi的Mac地址
		WifiManager wifimanager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = (wifimanager == null) ? null : wifimanager
				.getConnectionInfo();
		if (wifiinfo == null) {
			return "null";
		}
		String macAddress = wifiinfo.getMacAddress();
		macAddress = (macAddress == null || macAddress.equals("")) ? "null"
				: macAddress;
		return macAddress;
	}

	public String getYhtUrl() {
		return yhtUrl;
	}

	/**
	 * Init overwrites this value later when the manifest has meta-data.
	 */
	public void setYhtUrl(String url) {
		this.yhtUrl = url;
	}

}
