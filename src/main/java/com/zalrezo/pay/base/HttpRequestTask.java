package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/** Sends one request of the platform server API named by apiCode. */
public class HttpRequestTask extends AsyncTask<Void, Void, Object> {

	public HttpRequestTask(List<? extends NameValuePair> loginParams, List<? extends NameValuePair> params, TaskCallback callback, Context context, String apiCode, boolean b1, boolean b2) {
		// TODO(#4)
	}

	public HttpRequestTask(List<? extends NameValuePair> params, TaskCallback callback, Context context, String apiCode, boolean b1) {
		// TODO(#4)
	}

	public void startRequest() {
		// TODO(#4)
	}

	public void sendRequest() {
		// TODO(#4)
	}

	public void cancelRequest() {
		// TODO(#4)
	}

	@Override
	protected Object doInBackground(Void... params) {
		return null; // TODO(#4)
	}
}
