/*
 * The hooks HttpRequestTask calls: onPreExecute on the UI thread, doInBackground on the worker
 * before the request, then exactly one of onSuccess, onfailure or onCancle on the UI thread.
 */
package com.zalrezo.pay.base;

/** The steps of a request task; onSuccess gets the raw response body (a String). */
public interface TaskCallback {
	Object doInBackground() throws BaseException;

	void onCancle(Object result);

	void onPreExecute();

	void onSuccess(Object result);

	void onfailure(Object result);
}
