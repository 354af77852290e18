/*
 * Keeps the Context that user-centre request subclasses work with; nothing else is shared.
 */
package com.zalrezo.pay.base;

import android.content.Context;

/** Base of the user-centre requests. */
public class BaseRequest {
	protected Context context;

	public BaseRequest(Context context) {
		this.context = context;
	}
}
