package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Base of the SDK's own dialogs. */
public abstract class BaseDialog extends Dialog {
	protected Context mContext;
	protected View mContentView;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		// TODO(#5)
	}

	public abstract View getContentView();
}
