/*
 * The portrait voucher list. Each item carries its own selectstatus and canuse flags, and
 * getSelectedItem reads the first flagged item. The static cell method draws one voucher as a
 * TextView, and VoucherGridAdapter reuses it for its landscape grid. The selectable switch decides
 * whether a selected voucher is highlighted at all.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.ArrayList;
import java.util.List;

/** The portrait voucher list of the voucher selection screen. */
public class SelectVoucherListAdapter extends BaseListAdapter<VouchersResult> {
	private boolean selectable;
	private String selectedCode;

	public SelectVoucherListAdapter(Context context, ArrayList<VouchersResult> list) {
		super(context, list);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setSelectedCode(String vcode) {
		selectedCode = vcode;
	}

	public List<VouchersResult> getDataList() {
		return list;
	}

	/**
	 * The scan runs in list order, so if several items are flagged the first one wins; null means
	 * none is flagged.
	 */
	public VouchersResult getSelectedItem() {
		for (VouchersResult v : list) {
			if (v.isSelectstatus()) {
				return v;
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return cell(mContext, convertView, list.get(position), selectable);
	}

	/** One voucher: its value and code; orange when selected, grey when it can't be used. */
	static TextView cell(Context context, View convertView, VouchersResult v, boolean selectable) {
		// convertView is reused only when it is already a TextView; the grid passes null and so
		// always gets a new view.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The padding is 12 dp converted to pixels; at a density of 2.0 that gives 24 px on every
		// side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		// Type 1 shows the residual followed by a discount label. Any other type shows the
		// residual after a ¥ sign, so a residual of 5 gives ¥5.
		String value = v.getVouchertype() == 1 ? v.getResidual() + " 折扣" : "¥" + v.getResidual();
		tv.setText(value + "  " + v.getVcode() + (v.isCanuse() ? "" : "  不可用"));
		tv.setTextColor(v.isCanuse() ? Color.BLACK : Color.GRAY);
		// Orange wins only when selection is on and the item is flagged. Otherwise a usable
		// voucher is white and an unusable one light grey, and unusable text is grey.
		tv.setBackgroundColor(selectable && v.isSelectstatus() ? Color.rgb(255, 204, 128) : v.isCanuse() ? Color.WHITE : Color.LTGRAY);
		return tv;
	}
}
