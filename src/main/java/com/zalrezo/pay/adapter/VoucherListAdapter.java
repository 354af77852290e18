/*
 * Shows the vouchers of the home dialog as rows from the kp_item_voucher layout. Each row shows
 * the voucher's value and its code, with text looked up through ReflectResource.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.response.VouchersResult;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.List;

/** The vouchers of the home dialog. */
public class VoucherListAdapter extends BaseListAdapter<VouchersResult> {

	public VoucherListAdapter(List<VouchersResult> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReflectResource res = ReflectResource.getInstance(mContext);
		View v = res.getLayoutView("kp_item_voucher");
		// For type 1, a residual of 0.75 gives round(25.0) = 25, and "25%" fills the format slot
		// of the kp_voucher_off string. Math.round also hides float noise such as (1 - 0.8) * 100
		// = 20.000000000000004.
		VouchersResult voucher = list.get(position);
		// A discount voucher (type 1) holds a ratio, e.g. 0.8 is 20% off; the others an amount.
		String amount = voucher.getVouchertype() == 1
				? String.format(res.getString("kp_voucher_off"), Math.round((1 - Double.parseDouble(voucher.getResidual())) * 100) + "%")
				: "¥" + voucher.getResidual();
		((TextView) res.getWidgetView(v, "kp_voucher_amount")).setText(amount);
		((TextView) res.getWidgetView(v, "kp_voucher_code")).setText(voucher.getVcode());
		return v;
	}
}
