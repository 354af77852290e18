package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.model.response.VouchersResult;
import com.beltato.supersdk.utils.net.NetUtil;

/** Answer of HomeDataLoader.loadLargestVoucher: the best usable voucher for the amount, or null. */
public abstract class LargestVoucherCallback implements NetUtil.HttpCallback {
	protected Context mContext;
	protected double orderAmount;

	public LargestVoucherCallback(Context context, double orderAmount) {
		mContext = context;
		this.orderAmount = orderAmount;
	}

	public abstract void onGetFail();

	public abstract void onGetLargestSuccess(VouchersResult result);

	@Override
	public void onHttpResult(int code, String result) {
		// TODO(#4)
	}
}
