/*
 * Builds and posts the platform server's requests. Every loader goes through request, directly or
 * through payRequest, which first prepends the GameID and ChannelKey constants. request puts
 * LoginType 3 and, once a user is logged in, that user's Ucid ahead of the call's pairs. It
 * resolves the address stored under the given key and posts through NetUtil wrapped in
 * HttpRetryCallback. Callbacks use decode to verify and unpack an answer. buildUrl puts the same
 * user pairs into a page address instead of a request.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.base.ParamBuilder;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.net.model.HttpRequestModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Issues the platform server's requests through NetUtil, each wrapped in HttpRetryCallback. */
public class HomeDataLoader {

	/**
	 * Posts LoginType 3, the logged-in user's Ucid and the name/value pairs of params to the address
	 * of key; a failed request is retried once by HttpRetryCallback.
	 */
	public static void request(Context context, String key, NetUtil.HttpCallback callback, String... params) {
		// A LinkedHashMap keeps the user pairs first and the call's pairs after. A later pair with
		// an existing name replaces the earlier value but keeps its place; for example, passing
		// "LoginType", "5" sends 5 in the first position.
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (NameValuePair p : userParams()) {
			form.put(p.getName(), p.getValue());
		}
		// Pairs are read two at a time and an unpaired trailing name is dropped, so ("Count", "5",
		// "X") sends only Count=5.
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		// The key is looked up in NetAddressUriSetting, so "home.games" posts to whatever address
		// is stored under that name.
		HttpRequestModel model = new HttpRequestModel("POST", NetAddressUriSetting.getInstance(context).loadKey(key), form);
		NetUtil.doRequest(model, new HttpRetryCallback(model, callback));
	}

	private static List<NameValuePair> userParams() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("LoginType", "3"));
		// Before login there is no Ucid, so only LoginType is sent.
		if (UserUtil.getLoginResult() != null) {
			list.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
		}
		return list;
	}

	/** Reports a share of the user's; the answer's data is the number of draws it granted. */
	public static void reportShare(Context context, NetUtil.HttpCallback callback) {
		request(context, "home.share", callback);
	}

	/** The page url with the user's params and the name/value pairs of params in its query. */
	public static String buildUrl(Context context, String url, String... params) {
		if (url == null) {
			return null;
		}
		List<NameValuePair> extra = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < params.length; i += 2) {
			extra.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		try {
			String query = new ParamBuilder(context).build(userParams(), extra);
			// "a?x=1" with query "?LoginType=3" becomes "a?x=1&LoginType=3", while "a" becomes
			// "a?LoginType=3"; substring(1) drops the builder's own "?".
			return url.contains("?") ? url + "&" + query.substring(1) : url + query;
		} catch (Exception e) {
			// If building the query fails, the bare address is used without the user pairs.
			return url;
		}
	}

	/** Reloads the user's info (PayCallback after a payment). */
	public static void load(Context context, NetUtil.HttpCallback callback) {
		request(context, "home.userinfo", callback);
	}

	public static void loadRecommendedGames(Context context, int count, GameListCallback callback) {
		// The count is sent as its decimal text, so 6 becomes "6".
		request(context, "home.games", callback, "Count", "" + count);
	}

	/** advertType "1" the exit adverts, "9" the home dialog's. */
	public static void loadAdverts(Context context, String advertType, ExitAdvertCallback callback) {
		request(context, "adverts", callback, "AdType", advertType);
	}

	/** Signs the user in for today. */
	public static void signIn(Context context, NetUtil.HttpCallback callback) {
		request(context, "home.sign", callback);
	}

	/** The data of an answer that came (HTTP 200), is correctly signed, has code 1 and data; else throws. */
	public static <T> T decode(int code, String result, Class<T> dataClass) throws Exception {
		// A non-200 answer is not parsed at all and goes straight to the failure below.
		ResultWrapper<?> ret = code == 200 ? new Gson().fromJson(result, ResultWrapper.class) : null;
		// The data is decoded only after the sign check passes and the code equals 1. checkSign is
		// called here with a null context.
		T data = ret != null && HttpToolkit.checkSign(ret, null) && ret.getCode() == 1
				? HttpToolkit.dataSwitchAndDecodeData(result, dataClass).getData() : null;
		// Every failure path ends here as null data, so an HTTP 500 throws "failed answer 500: "
		// followed by the body.
		if (data == null) {
			throw new Exception("failed answer " + code + ": " + result);
		}
		return data;
	}

	/** status "1" usable, "2" unusable. */
	public static void loadVouchers(Context context, String orderPrice, int page, int pageSize, String status, VoucherListCallback callback) {
		// The page number and size are sent as decimal text after OrderPrice, and the pay fields
		// lead the form.
		payRequest(context, "pay.vouchers", callback, "OrderPrice", orderPrice, "Page", "" + page, "PageSize", "" + pageSize, "Status", status);
	}

	public static void loadVoucherInfo(Context context, String vcode, String orderPrice, VoucherInfoCallback callback) {
		payRequest(context, "pay.voucherinfo", callback, "Vcode", vcode, "OrderPrice", orderPrice);
	}

	/** The voucher (nullable) is charged with the order; payType is a PayType code. */
	public static void createOrder(Context context, String cpOrderId, PayOrder order, VouchersResult voucher, int payType, CreateOrderCallback callback) {
		// Without a voucher, Vouchers is still sent, as an empty value. The amount and the pay
		// type are sent as their text forms.
		payRequest(context, "pay.createorder", callback, "CpOrderID", cpOrderId, "Amount", "" + order.getAmount(),
				"PayType", "" + payType, "Vouchers", voucher == null ? "" : voucher.getVcode(), "GameName", order.getGamename(),
				"RoleName", order.getRolename(), "GameServer", order.getGameserver());
	}

	/** Asks for the usable vouchers' page; the callback picks the one that takes most off the price. */
	public static void loadLargestVoucher(Context context, String orderPrice, int page, int pageSize, String status, LargestVoucherCallback callback) {
		// This uses the same endpoint and fields as loadVouchers; only the callback differs, and
		// it keeps the single best voucher.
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
		// The pairs ("OrderPrice", "10") become GameID, the game id, ChannelKey, the channel key,
		// OrderPrice, 10. Because request writes in order, a pair named GameID would replace the
		// constant.
		String[] all = new String[pairs.length + 4];
		all[0] = "GameID";
		all[1] = PayConstants.GAME_ID;
		all[2] = "ChannelKey";
		all[3] = PayConstants.CHANNEL_KEY;
		System.arraycopy(pairs, 0, all, 4, pairs.length);
		request(context, key, callback, all);
	}
}
