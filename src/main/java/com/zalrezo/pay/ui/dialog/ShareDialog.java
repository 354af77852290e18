package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrezo.pay.callback.IShareCallback;

/** Shares an image and reports the outcome. */
public class ShareDialog extends Dialog {
	public ShareDialog(Context context, String imgUrl, IShareCallback callback) {
		super(context);
		// TODO(#6)
	}

	public void customShow() {
		// TODO(#6)
	}
}
