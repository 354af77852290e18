/*
 * Loads one page of gift packs for the logged-in user. requestGifts stores the data type and
 * callback, then starts a GiftRequestTask with request code "91". onSuccess parses the page,
 * stamps each row with the stored data type and hands the rows on. Every result goes to the
 * callback given to requestGifts, or to CallbackManager's gift list callback when that one is
 * null. Error replies and parse failures show a toast and call onRequestFailure, and cancelRequest
 * stops an unfinished task.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.base.GiftRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.GiftPageInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltato.supersdk.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GiftListTask extends BaseRequest implements TaskCallback {
	/**
	 * Holds the rows of the last page read with code 1; each such reply overwrites it.
	 */
	ArrayList<GiftInfo> gifts;
	KPGetGiftsListCallBack callback;
	private GiftRequestTask task;
	private int dataType = -1;

	/**
	 * Copies the requested data type onto every row. A page without rows throws here and lands in
	 * onSuccess's catch, which reports failure.
	 */
	private void applyDataType() {
		for (GiftInfo info:gifts){
			info.setDataType(dataType);
		}
	}

	public GiftListTask(Context context) {
		super(context);
	}


	public void requestGifts(String VipGrade, String GetMyGift, String KeyWord, String PageSize, String CurrentPageIndex, int dataType, KPGetGiftsListCallBack callback) {
		this.dataType = dataType;
		this.callback = callback;
		List<NameValuePair> accountStr = new ArrayList<NameValuePair>();
		accountStr.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		accountStr.add(new BasicNameValuePair("VipGrade", VipGrade));
		accountStr.add(new BasicNameValuePair("GetMyGift", GetMyGift));
		accountStr.add(new BasicNameValuePair("KeyWord", KeyWord));
		accountStr.add(new BasicNameValuePair("PageSize", PageSize));
		accountStr.add(new BasicNameValuePair("CurrentPageIndex", CurrentPageIndex));
		task = new GiftRequestTask(accountStr, null, this, context, "91", true);
		// From Honeycomb on, the task runs on the thread pool executor; older versions use
		// startRequest.
		if (Utils.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.startRequest();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		LogUtil.d(result.toString());
		try {
			String data = (String) result;
			CLog.d("lgogparam", "礼包列表:" + data);
			Gson gson = new Gson();
			Type type = new TypeToken<ResultWrapper<GiftPageInfo>>() {
			}.getType();
			ResultWrapper<GiftPageInfo> wrapper = gson.fromJson(data,
					type);

			// When checkCode rejects the reply, the method returns without calling any callback,
			// so the caller hears nothing for that request.
			if (!CheckUtil.checkCode(wrapper, context)) {
				return;
			}
			if (wrapper.getCode() == 1) {
				gifts = wrapper.getData().getRows();
				applyDataType();
				if (callback != null) {
					callback.onRequestSuccess(gifts);
				} else if (CallbackManager.getInstance().getGiftsListCallback() != null) {
					CallbackManager.getInstance().getGiftsListCallback().onRequestSuccess(gifts);
				}
			} else {
				// A non-empty server message is shown as it is, otherwise a generic text is shown;
				// both cases report failure.
				if (!TextUtils.isEmpty(wrapper.getMsg())) {
					ToastUtil.showToast(wrapper.getMsg(), context);
					if (callback != null) {
						callback.onRequestFailure();
					} else if (CallbackManager.getInstance().getGiftsListCallback() != null) {
						CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
					}
				} else {
					ToastUtil.showToast("数据获取失败", context);
					if (callback != null) {
						callback.onRequestFailure();
					} else if (CallbackManager.getInstance().getGiftsListCallback() != null) {
						CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast("数据获取失败!", context);
			if (callback != null) {
				callback.onRequestFailure();
			} else if (CallbackManager.getInstance().getGiftsListCallback() != null) {
				CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
			}
		}
	}

	@Override
	public void onfailure(Object result) {

		if (callback != null) {
			callback.onRequestFailure();
		} else if (CallbackManager.getInstance().getGiftsListCallback() != null) {
			CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
		}
	}

	/**
	 * Does nothing before requestGifts has run or after the task has finished.
	 */
	public void cancelRequest() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancelRequest();
		}
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	/**
	 * A cancelled request calls no callback.
	 */
	@Override
	public void onCancle(Object o) {

	}

	@Override
	public void onPreExecute() {

	}
}
