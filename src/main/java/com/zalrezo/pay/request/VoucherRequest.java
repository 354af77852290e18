/*
 * Sends the voucher request through HomeDataLoader under key home.vouchers, with PageSize and Page
 * as name/value pairs, and decodes the reply into VoucherPage.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseRequest;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.model.kpresponse.VoucherPage;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.utils.net.NetUtil;

/** Requests a page of the user's vouchers. */
public class VoucherRequest extends BaseRequest {
	/**
	 * Each reply leads to exactly one of these two calls.
	 */
	public interface VoucherCallback {
		void onRequestSuccess(VoucherPage page);

		void onRequestFailure();
	}

	public VoucherRequest(Context context) {
		super(context);
	}

	/**
	 * Both paging values are already text, and the order is page size first, then page number.
	 */
	public void requestVouchers(String pageSize, String page, final VoucherCallback callback) {
		HomeDataLoader.request(context, "home.vouchers", new NetUtil.HttpCallback() {
			@Override
			public void onHttpResult(int code, String result) {
				VoucherPage voucherPage;
				try {
					// Decode errors map to onRequestFailure; the success call stays outside the
					// try, so the callback's own exceptions are not reported as a failure.
					voucherPage = HomeDataLoader.decode(code, result, VoucherPage.class);
				} catch (Exception e) {
					LogUtil.e("vouchers: " + e.getMessage());
					callback.onRequestFailure();
					return;
				}
				callback.onRequestSuccess(voucherPage);
			}
		}, "PageSize", pageSize, "Page", page);
	}
}
