package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

/** Shows one gift and its code. */
public class GiftDialog extends Dialog {
	public GiftDialog(Context context) {
		super(context);
	}

	public void setGiftInfo(int type, GiftInfo info) {
		// TODO(#4)
	}
}
