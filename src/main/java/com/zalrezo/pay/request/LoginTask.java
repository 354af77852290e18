/*
 * Checks a username and password with the server. login first validates the input locally, showing
 * a toast and stopping on an empty field or on a password that CheckUtil rejects, then starts an
 * HttpRequestTask with request code "52". onSuccess parses the reply. On success it stores the
 * login result through UserUtil and calls onCheckSuccess; otherwise it calls onCheckFailed with
 * the server message or an empty text. Both steps happen only when CallbackManager holds a login
 * check callback, so without one the login result is not stored.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.response.UCLoginResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends BaseRequest implements TaskCallback {

	public LoginTask(Context ctx) {

		super(ctx);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void login(String Username, String Password) {

		try {
			// A null username or password throws here and ends in the catch below, with no toast
			// and no request.
			if (Username.equals("")) {
				ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_account_is_null"), context);
				return;
			}
			if (Password.equals("")) {
				ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_password_is_null"), context);
				return;
			}
			if (!CheckUtil.checkpwdValid(Password)) {
				ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_password_error"), context);
				return;
			}

			List<NameValuePair> loginParams = new ArrayList<NameValuePair>();

			loginParams.add(new BasicNameValuePair("Username", Username));
			loginParams.add(new BasicNameValuePair("Password", Password));
			loginParams.add(new BasicNameValuePair("Logintype", "3"));

			HttpRequestTask Request = new HttpRequestTask(loginParams, this, context, "52", true);
			Request.startRequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object doInBackground() throws BaseException {

		return null;
	}

	@Override
	public void onCancle(Object result) {

		// A cancelled check is reported as a failure with an empty message.
		if (CallbackManager.getInstance().getLoginCheckCallback() != null) {
			CallbackManager.getInstance().getLoginCheckCallback().onCheckFailed("");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {

		String data = (String) result;
		Gson gson = new Gson();
		Type type = new TypeToken<UCResultWrapper<UCLoginResult>>() {}.getType();
		UCResultWrapper<UCLoginResult> wrapper = null;
		try {
			wrapper = gson.fromJson(data, type);
		} catch (Exception e) {
			// A body that is not JSON counts as a failed check, as does one without the flag.
			e.printStackTrace();
		}

		if (CallbackManager.getInstance().getLoginCheckCallback() != null) {
			// The flag is compared as text, so true passes and false fails; a null wrapper also
			// fails.
			if (wrapper != null && "true".equals(String.valueOf(wrapper.getSuccess()).toLowerCase())) {
				UserUtil.setLoginResult(wrapper.getData());
				CallbackManager.getInstance().getLoginCheckCallback().onCheckSuccess();
			} else {
				CallbackManager.getInstance().getLoginCheckCallback().onCheckFailed(wrapper != null ? wrapper.getErrorMessage() : "");
			}
		}
	}

	@Override
	public void onfailure(Object result) {

		if (CallbackManager.getInstance().getLoginCheckCallback() != null) {
			// The failure detail is only logged, and only when a callback is registered; the
			// callback itself gets an empty message.
			LogUtil.e(result.toString());
			CallbackManager.getInstance().getLoginCheckCallback().onCheckFailed("");
		}
	}

	@Override
	public void onPreExecute() {

	}
}
