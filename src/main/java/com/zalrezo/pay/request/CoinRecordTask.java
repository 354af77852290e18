/*
 * Fetches one page of coin records for the logged-in user. queryRecords stores the caller's
 * callback in a field and starts an HttpRequestTask with request code "101". The response text
 * arrives in onSuccess, which parses it and calls either the callback's onSuccess with the data or
 * its onFailure. Cancel, failure and unreadable responses all end in onFailure, so queryRecords
 * must run before any of these handlers can fire.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.ui.dialog.CoinRecordDialog;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CoinRecordTask extends BaseRequest implements TaskCallback {
	private CoinRecordDialog.CoinRecordCallback callback;

	public CoinRecordTask(Context context) {
		super(context);
	}

	public void queryRecords(String BeginTime, String EndTime, String CurrentPage, String PageSize, CoinRecordDialog.CoinRecordCallback callback) {
		this.callback = callback;
		List<NameValuePair> accountStr = new ArrayList<NameValuePair>();
		accountStr.add(new BasicNameValuePair("Logintype", "3"));

		List<NameValuePair> baseStr = new ArrayList<NameValuePair>();
		// The user id comes from the stored login result, which must already exist. GameID is
		// always sent empty and BusSysTag is always sent as 3.
		baseStr.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid() + ""));
		baseStr.add(new BasicNameValuePair("BusSysTag", "3"));
		baseStr.add(new BasicNameValuePair("GameID", ""));
		baseStr.add(new BasicNameValuePair("BeginTime", BeginTime));
		baseStr.add(new BasicNameValuePair("EndTime", EndTime));
		baseStr.add(new BasicNameValuePair("CurrentPage", CurrentPage));
		baseStr.add(new BasicNameValuePair("PageSize", PageSize));

		HttpRequestTask Request = new HttpRequestTask(accountStr, baseStr, this, context,"101",false,false);
		// From Honeycomb on, the task goes to the thread pool executor so it does not wait behind
		// other AsyncTasks on the serial default; older versions use startRequest.
		if (Utils.hasHoneycomb()) {
			Request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Request.startRequest();
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onCancle(Object o) {
		callback.onFailure();
	}

	@Override
	public void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		String data = (String) result;
		try {
			Gson gson = new Gson();
			// The TypeToken keeps the generic argument, so data is read as a KPCoinRecordBean
			// rather than a generic map.
			Type type = new TypeToken<UCResultWrapper<KPCoinRecordBean>>() {
			}.getType();
			UCResultWrapper<KPCoinRecordBean> wrapper = gson.fromJson(data, type);
			if (wrapper.getSuccess() == true && wrapper.getErrorCode() == 0) {
				callback.onSuccess(wrapper.getData());
			} else {
				callback.onFailure();
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			callback.onFailure();
			e.printStackTrace();
		}

	}

	@Override
	public void onfailure(Object o) {
		callback.onFailure();
	}
}
