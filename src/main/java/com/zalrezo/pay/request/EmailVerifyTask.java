/*
 * Sends one of two email requests for the logged-in user and reports the outcome to the email
 * verify callback held by CallbackManager. setType picks the request, with 6 sending code "121"
 * and 4 sending code "46", and it is meant to run before submit. submit cancels any earlier
 * unfinished request before sending the new one. On a failed reply, onSuccess also shows either
 * the server's message or a fallback text. A report is skipped whenever no callback is registered.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EmailVerifyTask extends BaseRequest implements TaskCallback {

	/**
	 * Kept so that the next submit can cancel it if it is still running.
	 */
	HttpRequestTask request = null;
	private int type = -1;

	public EmailVerifyTask(Context context) {

		super(context);
	}

	/**
	 * Selects the request that {@link #submit()} sends; only 6 and 4 are handled.
	 * 
	 * @param type
	 */
	public void setType(int type) {

		this.type = type;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object doInBackground() throws BaseException {

		return null;
	}

	/**
	 * A cancelled request counts as a failure.
	 */
	@Override
	public void onCancle(Object result) {

		if (CallbackManager.getInstance().getEmailVerifyCallback() != null) {
			CallbackManager.getInstance().getEmailVerifyCallback().Failure();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {

		String data = (String) result;
		try {
			Gson gson = new Gson();
			// The reply is read with the raw class, so data is left as a generic map; only the
			// flag, code and message are used here.
			UCResultWrapper<UCLoginResult> wrapper = gson.fromJson(data, UCResultWrapper.class);
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess() == true) {
				if (CallbackManager.getInstance().getEmailVerifyCallback() != null) {
					CallbackManager.getInstance().getEmailVerifyCallback().Success();
				}
			} else {
				if (CallbackManager.getInstance().getEmailVerifyCallback() != null) {
					CallbackManager.getInstance().getEmailVerifyCallback().Failure();
				}
				// An empty or missing server message falls back to the string resource
				// beltato_request_send_email_failure.
				if (TextUtils.isEmpty(wrapper.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(context).getString
							("beltato_request_send_email_failure"), context);
				} else {
					ToastUtil.showToast(wrapper.getErrorMessage(), context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (CallbackManager.getInstance().getEmailVerifyCallback() != null) {
				CallbackManager.getInstance().getEmailVerifyCallback().Failure();
			}
			ToastUtil.showToast("邮箱有效性验证失败", context);
		}
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onfailure(Object result) {

		if (CallbackManager.getInstance().getEmailVerifyCallback() != null) {
			CallbackManager.getInstance().getEmailVerifyCallback().Failure();
		}
	}

	public void submit() {

		List<NameValuePair> accountStr = new ArrayList<NameValuePair>();
		// An unfinished earlier request is cancelled with interruption and dropped; a finished one
		// is simply replaced below.
		if (request != null) {
			if (request.getStatus() != AsyncTask.Status.FINISHED) {
				request.cancel(true);
				request = null;
			}
		}

		accountStr.add(new BasicNameValuePair("Logintype", "3"));

		accountStr.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid() + ""));
		if (type == 6) {
			request = new HttpRequestTask(accountStr, this, context, "121", true);
		} else if (type == 4) {
			request = new HttpRequestTask(accountStr, this, context, "46", true);
		}
		request.sendRequest();
	}
}
