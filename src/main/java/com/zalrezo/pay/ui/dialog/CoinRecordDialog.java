package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrezo.pay.model.response.KPCoinRecordBean;

/** Lists the user's coin records (from CoinRecordTask). */
public class CoinRecordDialog extends Dialog {
	public interface CoinRecordCallback {
		void onSuccess(KPCoinRecordBean bean);

		void onFailure();
	}

	public CoinRecordDialog(Context context) {
		super(context);
		// TODO(#4)
	}
}
