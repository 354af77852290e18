package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.net.model.HttpRequestModel;

import java.util.LinkedHashMap;
import java.util.Map;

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
		payRequest(context, "pay.vouchers", callback, "OrderPrice", orderPrice, "Page", "" + page, "PageSize", "" + pageSize, "Status", status);
	}

	public static void loadVoucherInfo(Context context, String vcode, String orderPrice, VoucherInfoCallback callback) {
		payRequest(context, "pay.voucherinfo", callback, "Vcode", vcode, "OrderPrice", orderPrice);
	}

	/** The voucher (nullable) is charged with the order; payType is a PayType code. */
	public static void createOrder(Context context, String cpOrderId, PayOrder order, VouchersResult voucher, int payType, CreateOrderCallback callback) {
		payRequest(context, "pay.createorder", callback, "CpOrderID", cpOrderId, "Amount", "" + order.getAmount(),
				"PayType", "" + payType, "Vouchers", voucher == null ? "" : voucher.getVcode(), "GameName", order.getGamename(),
				"RoleName", order.getRolename(), "GameServer", order.getGameserver());
	}

	/** Asks for the usable vouchers' page; the callback picks the one that takes most off the price. */
	public static void loadLargestVoucher(Context context, String orderPrice, int page, int pageSize, String status, LargestVoucherCallback callback) {
		payRequest(context, "pay.vouchers", callback, "OrderPrice", orderPrice, "Page", "" + page, "PageSize", "" + pageSize, "Status", status);
	}

	public static void loadVoucherNum(Context context, String orderPrice, VoucherNumCallback callback) {
		payRequest(context, "pay.vouchernum", callback, "OrderPrice", orderPrice);
	}

	public static void loadPayConfig(Context context, PayConfigCallback callback) {
		payRequest(context, "pay.config", callback);
	}

	/** Posts the user's and the game's fields plus the name/value pairs to the address of key. */
	private static void payRequest(Context context, String key, NetUtil.HttpCallback callback, String... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("Ucid", UserUtil.getLoginResult() == null ? "" : UserUtil.getLoginResult().getUcuid());
		params.put("GameID", PayConstants.GAME_ID);
		params.put("ChannelKey", PayConstants.CHANNEL_KEY);
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		HttpRequestModel model = new HttpRequestModel("POST", NetAddressUriSetting.getInstance(context).loadKey(key), params);
		NetUtil.doRequest(model, new HttpRetryCallback(model, callback));
	}
}
