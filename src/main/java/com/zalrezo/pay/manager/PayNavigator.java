package com.zalrezo.pay.manager;

import android.app.Activity;

import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;

/** Starts the pay screens. */
public class PayNavigator {
	public static void navigateToPaySuccess(Activity activity, PayOrder order, String orderId, boolean isKPCoinPay) {
		// TODO(#6)
	}

	public static void navigateToVoucherSelect(Activity activity, String vcode, String orderPrice) {
		// TODO(#6)
	}

	public static void navigateToPay(Activity activity, int payType, PayOrder order, VouchersResult voucher, boolean isWebPay, int requestCode) {
		// TODO(#6)
	}
}
