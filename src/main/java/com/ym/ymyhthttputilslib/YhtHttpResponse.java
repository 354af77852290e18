package com.ym.ymyhthttputilslib;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class YhtHttpResponse {
	public  void register(){
		
	};
	
	public  void initSDK(String yhtUrl, String appid){
		return;
	};

	/**
	 * Builds the login form from loginData and posts it to "usercenter/user" under the configured
	 * base URL. If building the form throws, the error is only printed and the listener is never
	 * called.
	 */
	public void login(Activity activity, YhtHttpLoginData loginData, YmHttpListener listener) {
		try {
			Log.d("YmLib", "login url");
			List<NameValuePair> kVP = YhtHttpUtils.getInstance().ParseParams(loginData);
			new YhtHttpTask(activity).doPost(
					YhtHttpUtils.getInstance().getYhtUrl() + "usercenter/user",
					kVP, listener);
		} catch (Exception e) {
			System.out.print("login error in YhtHttpresponse");
			e.printStackTrace();
		}
	}


	public void outlogin(){
		return;
	};

	/**
	 * Same flow as login, but posts to "paycenter/pay", and a form that cannot be built reaches the
	 * listener as a null body, as a failed request does.
	 */
	public void pay(Activity activity, YhtHttpPayData payData, YmHttpListener listener){
		try {
			List<NameValuePair> kVP = YhtHttpUtils.getInstance().PayParams(payData);
			YhtHttpTask destTask = new YhtHttpTask(activity);
			Log.e("ymLib", "ym HttpTask pay ");
			destTask.doPost(YhtHttpUtils.getInstance().getYhtUrl() + "paycenter/pay", kVP, listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResponse(null);
		}
	}
}
