/*
 * Static helpers that start the pay flow's activities, passing the order and related data as
 * intent extras under fixed keys. The voucher screen and the pay screen are started for a result,
 * so their answers come back to the calling activity's onActivityResult.
 */
package com.zalrezo.pay.manager;

import android.app.Activity;
import android.content.Intent;

import com.zalrezo.pay.activity.PayResultWebActivity;
import com.zalrezo.pay.activity.PayWebActivity;
import com.zalrezo.pay.activity.RechargeSuccessActivity;
import com.zalrezo.pay.activity.SelectVouchersActivity;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;

/** Starts the pay screens. */
public class PayNavigator {
	/** The result page of the order; a payment that a voucher covered whole gets the recharge success page. */
	public static void navigateToPaySuccess(Activity activity, PayOrder order, String orderId, boolean isKPCoinPay) {
		Intent intent;
		// Only a pay type of exactly "voucher" picks the recharge success page; null or any other
		// type goes to the web result page.
		if ("voucher".equals(order.getPaytype())) {
			intent = new Intent(activity, RechargeSuccessActivity.class);
			intent.putExtra("isKPCoinPay", isKPCoinPay);
		} else {
			intent = new Intent(activity, PayResultWebActivity.class);
			intent.putExtra("kp_pay_oderid", orderId);
			// PayOrder is Serializable, so the whole order travels inside the intent.
			intent.putExtra("kp_pay_param", order);
			intent.putExtra("kp_pay_kpb", isKPCoinPay);
		}
		activity.startActivity(intent);
	}

	/** The chosen voucher comes back to onActivityResult with result 9, a cleared one with RESULT_OK. */
	public static void navigateToVoucherSelect(Activity activity, String vcode, String orderPrice) {
		Intent intent = new Intent(activity, SelectVouchersActivity.class);
		intent.putExtra("vcode", vcode);
		intent.putExtra("orderprice", orderPrice);
		// Request code 0; the caller tells the outcomes apart by result code, as described above.
		activity.startActivityForResult(intent, 0);
	}

	/** PayWebActivity serves the web and the gateway pages alike, so isWebPay selects nothing there. */
	public static void navigateToPay(Activity activity, int payType, PayOrder order, VouchersResult voucher, boolean isWebPay, int requestCode) {
		Intent intent = new Intent(activity, PayWebActivity.class);
		intent.putExtra("pay_type_key", payType);
		intent.putExtra("pay_order_key", order);
		intent.putExtra("voucher_data", voucher);
		// Forwards the pay setting from the current activity's own intent; if it has none, null is
		// put.
		intent.putExtra("pay_setting_key", activity.getIntent().getSerializableExtra("pay_setting_key"));
		activity.startActivityForResult(intent, requestCode);
	}
}
