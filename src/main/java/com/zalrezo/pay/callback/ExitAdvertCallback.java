/*
 * Turns an advert-list response into two parallel lists, image addresses and link addresses,
 * delivered through onResult. After a 200 status the body passes CheckUtil.checkCode and
 * HttpToolkit.checkSign. The data is then decoded into a JSON array, and each of its objects
 * supplies one adurl and one adimg. Every other outcome ends in onResult(null, null), including a
 * non-200 status, a code other than 1 and any exception.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ExitAdvertCallback implements NetUtil.HttpCallback {
	private Context mContext = null;
	public static final String ADVERT_EXIT="1";
	public static final String ADVERT_HOME="9";
	public static final String TAG="exitAdvert";

	public ExitAdvertCallback(Context context) {
		mContext = context;
	}

	public abstract void onResult(List<String> pics,List<String> urls);

	public void onfailure(Object obj) {
		onResult(null, null);
	}

	@Override
	public void onHttpResult(int code, String result) {
		if (code != 200) {
			LogUtil.d(TAG,code + "请求失败接口返回:" + result);
			onfailure(result);
			return;
		}
		
		LogUtil.d(TAG, "请求成功接口返回:" + result);
		
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			// A failed code check, a failed signature and null data all end in onResult(null, null).
			if (!CheckUtil.checkCode(ret, mContext)) {
				onResult(null, null);
				return;
			}
			
			// A failed signature also shows the localized data-check error toast before reporting
			// null.
			if (!HttpToolkit.checkSign(ret, mContext)) {
				ToastUtil.showToast(
						ReflectResource.getInstance(mContext).getString(
								"beltato_msg_data_check_err"), mContext);
				onResult(null, null);
				return;
			}
			
			if (ret.getData()==null) {
				onResult(null, null);
				return;
			}
			if (ret.getCode()==1) {
				// 调用接口返回的状态为1 ,接口调用成功
				
				String srcData = DesUtil.decode(ret.getData().toString());
				CLog.d("advert", "广告列表: "+srcData);
				if (ret.getData() != null) {
					JSONArray json = new JSONArray(srcData);
					List<String> urlList  = new ArrayList<String>();
					List<String> picList  = new ArrayList<String>();
					// Index i of both lists comes from the same array element, so an array of two
					// objects gives two aligned entries in each list; a missing adurl or adimg
					// makes getString throw, and the catch turns the whole result into null.
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.getJSONObject(i);
						urlList.add(object.getString("adurl"));
						picList.add(object.getString("adimg"));
					}
					// Pictures are passed first and links second, the reverse of the order the
					// lists were filled in above.
					onResult(picList, urlList);
					return;
				} else {
					ToastUtil.showToast(ret.getMsg(), mContext);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// Reached when the code is not 1 or after a caught exception.
		onResult(null, null);
	}
}
