/*
 * Base callback that runs each 200 response through Gson parsing, CheckUtil.checkCode and
 * HttpToolkit.checkSign before handing the ResultWrapper to onSuccess. Every other outcome goes to
 * onFailure with the raw body. onHttpResult is final, so subclasses only supply the two hooks, and
 * the tag given at construction labels each log line.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.net.NetUtil;

public abstract class TaggedHttpCallback implements NetUtil.HttpCallback {
	private Context mContext = null;
	public final String tag ;
	public TaggedHttpCallback(Context context ,String tag ) {
		mContext = context;
		this.tag = tag;
		 
	}
	public abstract void onSuccess(ResultWrapper ret );
	public abstract void onFailure(Object obj); 

	@Override
	public final void onHttpResult(int code, String result) {
		if (code != 200) {
			LogUtil.d(tag,code + "请求失败接口返回:" + result);
			onFailure(result);
			return;
		}
		
		 
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			if (!CheckUtil.checkCode(ret, mContext)) {
				LogUtil.d(tag,code + "请求失败接口返回:" + result);
				onFailure(result);
				return;
			}
			LogUtil.d(tag, code + "请求成功接口返回:" + result);
			
			// The code check runs first, so a body that fails both checks is logged only as a
			// failed request.
			if (!HttpToolkit.checkSign(ret, mContext)) {
				LogUtil.d(tag, code + "返回结果验签失败:" + result);
				onFailure(result);
				return;
			}
			 // onSuccess runs only here, so it never sees a result that failed the code or
			 // signature check; it receives whatever code passed checkCode.
			 onSuccess(ret);
			
		} catch (Exception e) {
			// A parse error or an exception thrown from onSuccess also ends in onFailure.
			e.printStackTrace();
			onFailure(result);
		}  
	}
}
