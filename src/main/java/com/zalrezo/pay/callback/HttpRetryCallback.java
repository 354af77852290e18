package com.zalrezo.pay.callback;

import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.net.model.HttpRequestModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a callback and retries a failed request once on a rewritten host. The second outcome is
 * passed on unchanged.
 */
public class HttpRetryCallback implements NetUtil.HttpCallback {
	HttpRequestModel requestModel;
	NetUtil.HttpCallback callback;
	boolean retried = false;
	public HttpRetryCallback(HttpRequestModel requestModel,NetUtil.HttpCallback callback) {
		this.requestModel = requestModel;
		this.callback = callback;
	}
	
	/**
	 * Prefixes "try" to the host, so host api.x becomes tryapi.x. String.replace rewrites every
	 * occurrence of the host text, not only the host part. A malformed URL is returned as given.
	 */
	private String rewriteHost(String url){
		try {
			URL u;
			u = new URL(url);
			//主机已经是一个ip时返回null
	        Matcher matcher = Pattern.compile("(\\d*\\.){3}\\d*").matcher(u.getHost());
	        if(matcher.matches()){
	         return null;
	        }
	        url = url.replace(u.getHost(), "try"+u.getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	@Override
	public void onHttpResult(int code, String result) {
		if (code != 200) {
			try {
				
				LogUtil.e("deeptotry", requestModel.getRequestType() + "网络请求失败: code:" + code+"\n"+DesUtil.encode(requestModel.doGetUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The flag is set before re-issuing, so this same instance forwards the next non-200
			// result instead of retrying again. A host that is an IP has no try host: its failure
			// is forwarded at once.
			String tryUrl = retried ? null : rewriteHost(requestModel.getUrl());
			if (tryUrl != null) {
				retried = true;
				requestModel.setUrl(tryUrl);
				NetUtil.doRequest(requestModel, this);
			} else {
				callback.onHttpResult(code, result);
			} 
		} else {
			callback.onHttpResult(code, result);
		}
	}

}
