/*
 * Builds a GiftInfo from a tagged HTTP response whose code is 1, and shows it in a GiftDialog one
 * second later on the main thread. TaggedHttpCallback routes transport, code-check and signature
 * failures before onSuccess runs, and the tag passed up is fixed.
 */
package com.zalrezo.pay.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.pay.ui.dialog.GiftDialog;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.google.gson.Gson;
import com.beltato.supersdk.utils.DesUtil;

public class AntiGiftCallback extends TaggedHttpCallback {
	private Context mContext = null;

	public AntiGiftCallback(Context context) {
		super(context, "getAntiGift");
		mContext = context;
	}

	@Override
	public void onFailure(Object result) {
		
	}

	@Override
	public void onSuccess(ResultWrapper ret) {
		try {

			// Any other code, or null data, shows nothing; an exception from decoding or parsing
			// is only printed.
			if (ret.getCode()==1) {
				if (ret.getData()!=null) {
					GiftInfo giftInfo = new Gson().fromJson(
							DesUtil
									.decode(ret.getData()

											+ ""), GiftInfo.class);
					final GiftDialog txDialog = new GiftDialog(mContext);
					txDialog.setGiftInfo(1, giftInfo);
					// The handler is bound to the main looper, so show() runs on the UI thread
					// whatever thread delivers the result; the 1000 ms delay puts the dialog off
					// by one second.
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								txDialog.show();
							}
						}, 1000);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
