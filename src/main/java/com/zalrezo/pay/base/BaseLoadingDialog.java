package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;

public class BaseLoadingDialog extends Dialog {
	public BaseLoadingDialog(Context context) {
		super(context);
		// TODO(#6)
	}
}
