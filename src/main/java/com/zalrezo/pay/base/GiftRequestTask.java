/*
 * A POST HttpRequestTask with an optional check of the answer. After the base request, a 200 body
 * is parsed as a ResultWrapper and its sign is verified by HttpToolkit. The data is then decoded
 * and re-serialised to JSON, so the callback still receives a String. A failed check or decode
 * sets code to -1, so the base onPostExecute routes the message to onfailure instead of onSuccess.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one gift request (apiCode "91") to the platform server. With decode, a signed answer's DES
 * data is decoded here, so the callback gets the answer with plain JSON data; a bad sign fails.
 */
public class GiftRequestTask extends HttpRequestTask {
	private final boolean decode;

	public GiftRequestTask(List<NameValuePair> params, List<NameValuePair> extra, TaskCallback callback, Context context, String apiCode, boolean decode) {
		// extra fills the login slot and params the field slot. Because post is true and
		// loginInQuery false, the extra pairs lead the form body and params follow.
		super(extra, params, callback, context, apiCode, true, false);
		this.decode = decode;
	}

	@Override
	protected Object doInBackground(Void... unused) {
		Object body = super.doInBackground(unused);
		// Non-200 results and tasks without decode pass through untouched; for those, the base
		// status code still decides success.
		if (!decode || code != 200) {
			return body;
		}
		try {
			if (!HttpToolkit.checkSign(new Gson().fromJson((String) body, ResultWrapper.class), null)) {
				// Setting code to -1 here is what turns a 200 answer into a failure for the
				// callback.
				code = -1;
				return "bad sign: " + body;
			}
			// Every signed answer is decoded with JsonElement as the data type, so any JSON shape
			// is accepted and written back as text.
			return new Gson().toJson(HttpToolkit.dataSwitchAndDecodeData((String) body, JsonElement.class));
		} catch (Exception e) {
			code = -1;
			return String.valueOf(e);
		}
	}
}
