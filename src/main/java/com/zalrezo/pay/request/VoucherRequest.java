package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.model.kpresponse.VoucherPage;

/** Requests a page of the user's vouchers. */
public class VoucherRequest extends BaseRequest {
	public interface VoucherCallback {
		void onRequestSuccess(VoucherPage page);

		void onRequestFailure();
	}

	public VoucherRequest(Context context) {
		super(context);
	}

	public void requestVouchers(String pageSize, String page, VoucherCallback callback) {
		// TODO(#4)
	}
}
