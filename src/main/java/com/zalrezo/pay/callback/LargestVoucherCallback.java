/*
 * Receives a voucher page from NetUtil and picks the voucher that takes most off orderAmount. The
 * answer must be HTTP 200 with code 1 and a sign that HttpToolkit accepts, checked with this
 * context. Its data is decoded as a VouchersResultWrapper and each voucher's saving is computed.
 * The best one goes to onGetLargestSuccess, which gets null when none saves anything; parse or
 * decode errors go to onGetFail.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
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
		try {
			ResultWrapper raw = code == 200 ? new Gson().fromJson(result, ResultWrapper.class) : null;
			// Conditions are tested in order, so a null or wrong-code answer fails before the sign
			// is checked.
			if (raw == null || raw.getCode() != 1 || !HttpToolkit.checkSign(raw, mContext)) {
				onGetFail();
				return;
			}
			VouchersResultWrapper page = HttpToolkit.dataSwitchAndDecodeData(result, VouchersResultWrapper.class).getData();
			VouchersResult best = null;
			// Starting at 0 means a voucher that saves nothing is never chosen. Ties keep the
			// earlier voucher, since only a strictly larger saving replaces it.
			double most = 0;
			if (page != null && page.getRdata() != null) {
				for (VouchersResult v : page.getRdata()) {
					double saving = saving(v);
					if (saving > most) {
						most = saving;
						best = v;
					}
				}
			}
			// An empty or missing page still counts as success, with null as the best voucher.
			onGetLargestSuccess(best);
		} catch (Exception e) {
			onGetFail();
		}
	}

	/** What the voucher takes off orderAmount: a discount capped by mostdiscount (0 no cap), an amount up to the price. */
	private double saving(VouchersResult v) {
		// With an order of 100, a discount residual of 0.8 and a cap of 15, off is 100 - 80 = 20,
		// which is over the cap, so the saving is 15. An amount voucher of 30 on an order of 20
		// saves 20.
		double residual = Double.parseDouble(v.getResidual());
		if (v.getVouchertype() == 1) {
			double cap = v.getMostdiscount() == null ? 0 : Double.parseDouble(v.getMostdiscount());
			double off = orderAmount - residual * orderAmount;
			return cap != 0 && off > cap ? cap : off;
		}
		return Math.min(residual, orderAmount);
	}
}
