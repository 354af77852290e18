/*
 * Asks the server to reset the password using an account number, a check code and the new
 * password. resetPassword sends them with the current user id under request code "34". onSuccess
 * parses the reply and calls Success on the reset password callback from CallbackManager only when
 * the error code is 0 and the success flag is true. Every other outcome, including cancel, network
 * failure and an unreadable reply, calls Failure when a callback is registered.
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
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.beltato.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordTask extends BaseRequest implements TaskCallback {

	public ResetPasswordTask(Context context) {

		super(context);
	}

	public void resetPassword(String newPassword, String checkCode,
			String account) {

		List<NameValuePair> accountStr = new ArrayList<NameValuePair>();

		// The account is sent under the Tel key, and the user id needs a stored login result.
		accountStr.add(new BasicNameValuePair("Tel", account));
		accountStr.add(new BasicNameValuePair("Checkcode", checkCode));
		accountStr.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid() + ""));
		accountStr.add(new BasicNameValuePair("Newpassword", newPassword));
		accountStr.add(new BasicNameValuePair("Logintype", "3"));

		HttpRequestTask Request = new HttpRequestTask(accountStr, this, context,
				"34", true);
		Request.startRequest();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object doInBackground() throws BaseException {

		return null;
	}

	@Override
	public void onCancle(Object result) {

		if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
			CallbackManager.getInstance().getResetPasswordCallback().Failure();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {

		String data = (String) result;
		try {
			Gson gson = new Gson();
			// The raw class leaves data untyped; only the code, flag and message are read.
			UCResultWrapper<UCLoginResult> wrapper = gson.fromJson(data, UCResultWrapper.class);
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess() == true) {
				if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
					CallbackManager.getInstance().getResetPasswordCallback().Success();
				}
			} else {
				if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
					CallbackManager.getInstance().getResetPasswordCallback().Failure();
				}
				// The server message is shown as it is, with no fallback text.
				ToastUtil.showToast(wrapper.getErrorMessage(), context);
			}
		} catch (Exception e) {
			if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
				CallbackManager.getInstance().getResetPasswordCallback().Failure();
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onfailure(Object result) {

		if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
			CallbackManager.getInstance().getResetPasswordCallback().Failure();
		}
	}
}
