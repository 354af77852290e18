/*
 * Reports a rename outcome to the rename listener held by PayManager, carrying the name given at
 * construction. Code 1 calls onRenameSuccess with that name, and any other code calls onRenameFail
 * with the body's msg field. A non-200 status or an exception ends in onRenameFail with an empty
 * string, and the exception path also shows a toast. Every call checks the listener for null, so
 * with none registered nothing is reported.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;

import org.json.JSONObject;

public class UserRenameCallback implements NetUtil.HttpCallback {
	private Context mContext = null;
	String newName = "";

	public UserRenameCallback(Context context, String newName) {
		mContext = context;
		this.newName=newName;

	}

	public void onFailure(Object obj) {
		if (PayManager.getInstance().getRenameListener()!=null) {
			PayManager.getInstance().getRenameListener().onRenameFail("");
		}
	}

	@Override
	public void onHttpResult(int code, String result) {
		if (code != 200) {
			LogUtil.d("userrename",code + "请求失败接口返回:" + result);
			onFailure(result);
			return;
		}
		LogUtil.d("userrename", "请求成功接口返回:" + result);
		try {
			ResultWrapper ret = new Gson().fromJson(result, ResultWrapper.class);
			// The body is parsed twice: Gson reads the code and a JSONObject reads msg; no code
			// check, signature check or data decoding happens here.
			JSONObject dataJson = new JSONObject(result);
			if (ret.getCode()==1) {
				if (PayManager.getInstance().getRenameListener()!=null) {
					PayManager.getInstance().getRenameListener().onRenameSuccess(newName);
				}

			}else {
				if (PayManager.getInstance().getRenameListener()!=null) {
					// getString throws when msg is missing, which sends the flow to the catch and
					// an empty failure message.
					String msg = dataJson.getString("msg");
					com.zalrezo.pay.util.LogUtil.d("csl_rename", "result msg:"+result);


					PayManager.getInstance().getRenameListener().onRenameFail(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 如果不是标准的json数据返回，返回的是string信息。
			ToastUtil.showToast("请求失败!", mContext);
			if (PayManager.getInstance().getRenameListener()!=null) {
				PayManager.getInstance().getRenameListener().onRenameFail("");
			}

		}
	}
}
