/*
 * Sends one form request to a platform address and reports the outcome to a TaskCallback. The
 * constructor copies the name/value lists. startRequest runs the task on AsyncTask's thread pool.
 * onPreExecute calls the callback on the UI thread. doInBackground calls the callback's own
 * background step, looks up the address stored under "api" plus apiCode, builds a GET or POST,
 * sends it with fixed timeouts and records the status in code. onPostExecute then uses code to
 * choose onSuccess or onfailure, and a cancelled task goes to onCancle instead.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request of the platform server API named by apiCode. post: the fields go in a form
 * body (else all in the query of a GET); loginInQuery: the login params go in the query of the
 * post. The body of a 200 answer goes to onSuccess, anything else to onfailure.
 */
public class HttpRequestTask extends AsyncTask<Void, Void, Object> {
	/**
	 * Both lists are copied, so a caller changing its own lists after construction does not change
	 * the request.
	 */
	private final List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();
	private final TaskCallback callback;
	private final Context context;
	private final String apiCode;
	private final boolean post;
	private final boolean loginInQuery;
	/**
	 * This stays -1 until a response arrives, so an exception before that point always ends in
	 * onfailure; subclasses may also set it after the fact.
	 */
	protected int code = -1;

	public HttpRequestTask(List<? extends NameValuePair> loginParams, List<? extends NameValuePair> params, TaskCallback callback, Context context, String apiCode, boolean post, boolean loginInQuery) {
		if (loginParams != null) {
			this.loginParams.addAll(loginParams);
		}
		if (params != null) {
			this.params.addAll(params);
		}
		this.callback = callback;
		// The application context is kept so a running task does not hold an Activity.
		this.context = context.getApplicationContext();
		this.apiCode = apiCode;
		this.post = post;
		this.loginInQuery = loginInQuery;
	}

	public HttpRequestTask(List<? extends NameValuePair> params, TaskCallback callback, Context context, String apiCode, boolean post) {
		this(null, params, callback, context, apiCode, post, false);
	}

	public void startRequest() {
		// The thread-pool executor lets several requests run at once, rather than one after
		// another on AsyncTask's default serial executor.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void sendRequest() {
		startRequest();
	}

	public void cancelRequest() {
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		callback.onPreExecute();
	}

	@Override
	protected Object doInBackground(Void... unused) {
		try {
			// The return value is ignored. If this step throws, nothing is sent and the exception
			// text becomes the result with code still -1.
			callback.doInBackground();
			// The apiCode "91" reads the address stored under the key "api91".
			String url = NetAddressUriSetting.getInstance(context).loadKey("api" + apiCode);
			List<NameValuePair> form = new ArrayList<NameValuePair>(params);
			// For post with loginInQuery, login pairs go into the query, as in
			// url?LoginType=3&Ucid=7, and the body holds only params. In every other case the
			// login pairs join the form.
			if (post && loginInQuery) {
				url += "?" + URLEncodedUtils.format(loginParams, "UTF-8");
			} else {
				// Inserting at index 0 puts the login pairs ahead of the request's own fields.
				form.addAll(0, loginParams);
			}
			HttpUriRequest request;
			if (post) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				request = httpPost;
			} else {
				// A GET carries every pair, login ones first, url-encoded in its query string.
				request = new HttpGet(url + "?" + URLEncodedUtils.format(form, "UTF-8"));
			}
			DefaultHttpClient client = new DefaultHttpClient();
			// The connection must open within 15 s and each read must finish within 20 s;
			// otherwise the timeout exception ends in the catch.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
			HttpResponse response = client.execute(request);
			code = response.getStatusLine().getStatusCode();
			// The body is returned whatever the status; onPostExecute decides by code alone, so an
			// error page goes to onfailure as text.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// An exception while reading the body leaves the status already set, so a 200 whose
			// body fails to read still counts as success with the exception text.
			return String.valueOf(e);
		}
	}

	@Override
	protected void onCancelled(Object result) {
		// AsyncTask calls this instead of onPostExecute once the task is cancelled, so a cancelled
		// request never reaches onSuccess or onfailure.
		callback.onCancle(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Only exactly 200 counts as success; 204 or a redirect status goes to onfailure.
		if (code == 200) {
			callback.onSuccess(result);
		} else {
			callback.onfailure(result);
		}
	}
}
