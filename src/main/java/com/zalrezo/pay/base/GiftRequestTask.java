package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/** Sends one gift request (apiCode "91") to the platform server. */
public class GiftRequestTask extends AsyncTask<Void, Void, Object> {

	public GiftRequestTask(List<NameValuePair> params, List<NameValuePair> extra, TaskCallback callback, Context context, String apiCode, boolean b) {
		// TODO(#4)
	}

	public void startRequest() {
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
