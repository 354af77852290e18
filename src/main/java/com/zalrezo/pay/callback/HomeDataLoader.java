package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;
import com.beltato.supersdk.utils.net.NetUtil;

/** Issues the platform server's requests through NetUtil, each wrapped in HttpRetryCallback. */
public class HomeDataLoader {

	public static void reportShare(Context context, NetUtil.HttpCallback callback) {
		// TODO(#4)
	}

	public static String buildUrl(Context context, String url, String... params) {
		return null; // TODO(#4)
	}

	/** Reloads the user's info (PayCallback after a payment). */
	public static void load(Context context, NetUtil.HttpCallback callback) {
		// TODO(#4)
	}

	public static void loadRecommendedGames(Context context, int count, GameListCallback callback) {
		// TODO(#4)
	}

	public static void loadAdverts(Context context, String advertType, ExitAdvertCallback callback) {
		// TODO(#4)
	}

	/** status "1" usable, "2" unusable. */
	public static void loadVouchers(Context context, String orderPrice, int page, int pageSize, String status, VoucherListCallback callback) {
		// TODO(#4)
	}

	public static void loadVoucherInfo(Context context, String vcode, String orderPrice, VoucherInfoCallback callback) {
		// TODO(#4)
	}

	public static void createOrder(Context context, String cpOrderId, PayOrder order, VouchersResult voucher, int payType, CreateOrderCallback callback) {
		// TODO(#4)
	}

	public static void loadLargestVoucher(Context context, String orderPrice, int page, int pageSize, String status, LargestVoucherCallback callback) {
		// TODO(#4)
	}

	public static void loadVoucherNum(Context context, String orderPrice, VoucherNumCallback callback) {
		// TODO(#4)
	}

	public static void loadPayConfig(Context context, PayConfigCallback callback) {
		// TODO(#4)
	}
}
