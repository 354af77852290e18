/*
 * Runs one HTTP POST or GET off the main thread and passes the response body, as a string, to a
 * YmHttpListener on the main thread. doPost or doGet stores the request settings in fields and
 * starts the task. doInBackground then repeats the request, up to MAX_RETRY_TIME attempts, until a
 * body is read. onPostExecute or onCancelled tells the listener once and then clears it. Each
 * attempt builds its own DefaultHttpClient, buffers the body and shuts that client down before the
 * body is decoded as UTF-8; an instance can be started only once, as AsyncTask requires.
 */
package com.ym.ymyhthttputilslib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class YhtHttpTask extends AsyncTask<String, Void, String> {

	private YmHttpListener mListener;

	private Context mContext;

	/**
	 * True after doPost and false after doGet; executeHttp uses it to pick post() or get().
	 */
	private boolean mIsHttpPost;

	/**
	 * Form fields for a POST; when null, the POST is sent with no body.
	 */
	private List<NameValuePair> mKeyValueArray;

	/**
	 * Counts attempts; doPost and doGet reset it, and each pass of the loop adds one, failed or
	 * not.
	 */
	private int mRetryCount;

	/**
	 * Both are in milliseconds: 15 s to connect, and 20 s of socket inactivity before a read
	 * fails.
	 */
	private static final int CONN_TIMEOUT = 15000;
	private static final int SO_TIMEOUT = 20000;
	/**
	 * This is the total number of attempts, not extra retries: a request is sent at most three
	 * times.
	 */
	private static final int MAX_RETRY_TIME = 3;

	public YhtHttpTask(Context context) {
		mContext = context;
	}

	@SuppressLint("NewApi")
	public void doPost(String url, List<NameValuePair> keyValueArray,
			YmHttpListener listener) {
		Log.d("ymLib", "doPost 01...");

		mListener = listener;
		mIsHttpPost = true;
		mKeyValueArray = keyValueArray;
		mRetryCount = 0;
		// From Honeycomb on, plain execute() runs tasks one at a time on a serial executor; the
		// thread pool lets several requests run side by side.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			execute(url);
		}
	}

	public void doGet(String url, YmHttpListener listener) {
		mListener = listener;
		mIsHttpPost = false;
		mRetryCount = 0;
		execute(url);
	}

	@Override
	protected void onPreExecute() {
		Log.d("ymLib", "doPost 1.2...");
	}

	@Override
	protected String doInBackground(String... params) {
		HttpResponse httpResponse = null;
		String respString = null;
		Log.d("ymLib", "doPost 02...");
		// Example: two IOExceptions and then a good reply give counts 0, 1 and 2, and the body
		// comes back on the third attempt. If all three attempts fail, or none has an entity, null
		// is returned, and the listener gets it as its response.
		while (respString == null && mRetryCount < MAX_RETRY_TIME) {
			// Checked before each attempt, so a cancelled task sends no further requests.
			if (isCancelled()) {
				return null;
			}

			try {
				String url = params[0];
				Log.d("ymLib", "doPost 03...");
				httpResponse = executeHttp(mContext, url);
				if (httpResponse != null && !isCancelled()) {

					HttpEntity entity = httpResponse.getEntity();
					Log.d("ymLib", "doPost 07...");
					if (entity != null) {
						Log.d("ymLib", "doPost 08...");
						respString = EntityUtils.toString(entity, "UTF-8");

					}
				}
			} catch (SSLHandshakeException e) {
				// Each catch only logs the error; the loop goes on to the next attempt.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			++mRetryCount;
		}
		Log.d("ymLib", "doPost 09...");
		return respString;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		// When cancelled, AsyncTask calls this instead of onPostExecute, so the listener gets
		// onCancelled and never onResponse.
		if (mListener != null) {
			mListener.onCancelled();
			mListener = null;
		}
	}

	@Override
	protected void onPostExecute(String respString) {
		super.onPostExecute(respString);

		// Setting the field to null below means the listener hears at most once.
		if (mListener != null && !isCancelled()) {
			mListener.onResponse(respString);
			mListener = null;
		}
	}

	private HttpResponse executeHttp(Context context, String url)
			throws SSLHandshakeException, ClientProtocolException, IOException {
		if (mIsHttpPost) {
			Log.d("ymLib", "doPost 04...");
			return post(context, url, mKeyValueArray);
		} else {
			return get(context, url);
		}
	}

	private static HttpResponse post(Context context, String url,
			List<NameValuePair> keyValuePair) throws SSLHandshakeException,
			ClientProtocolException, IOException {

		boolean hasForm = keyValuePair != null;

		// Only spaces are percent-encoded, so "a b" becomes "a%20b"; other characters pass through
		// as given.
		url = url.replaceAll(" ", "%20");

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		// Redirects are not followed, so a 3xx reply is returned as the result.
		HttpClientParams.setRedirecting(httpParameters, false);

		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Charset", "UTF-8");
		if (hasForm) {
			Log.d("ymLib", "doPost 05...");
			httpPost.setEntity(new UrlEncodedFormEntity(keyValuePair, "UTF-8"));
		}

		Log.d("ymLib", "doPost 06...");
		
		Log.d("ymLib", "post url=" + url);

		return executeAndRelease(httpClient, httpPost);
	}

	/** The body is read in here, so that the client's connections can be shut down. */
	private static HttpResponse executeAndRelease(DefaultHttpClient httpClient, HttpUriRequest request) throws IOException {
		HttpResponse response = httpClient.execute(request);
		if (response.getEntity() != null) {
			response.setEntity(new BufferedHttpEntity(response.getEntity()));
		}
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	private static HttpResponse get(Context context, String url)
			throws SSLHandshakeException, ClientProtocolException, IOException {

		// Same URL and client setup as post(); a GET carries no form, though the same headers are
		// set.
		url = url.replaceAll(" ", "%20");

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpClientParams.setRedirecting(httpParameters, false);
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpGet.setHeader("Charset", "UTF-8");

		return executeAndRelease(httpClient, httpGet);
	}
}
