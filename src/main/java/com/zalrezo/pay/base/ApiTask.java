/*
 * An AsyncTask base for requests that return an Object. Both cancel methods call cancel(true),
 * which marks the task cancelled and interrupts its worker thread if it is running.
 */
package com.zalrezo.pay.base;

import android.os.AsyncTask;

/** A cancellable request task; the two cancel names are used by different screens. */
public abstract class ApiTask extends AsyncTask<Void, Void, Object> {
	public void cancelRequest() {
		cancel(true);
	}

	public void cancelTask() {
		cancel(true);
	}
}
