/*
 * The landscape voucher grid. Each list entry is one row, a map holding a "left" voucher and, when
 * present, a "right" one. Both cells are drawn by SelectVoucherListAdapter.cell. A click reports
 * the voucher, its row position and its side to the GridItemClickListener. The selection itself
 * lives in each voucher's selectstatus flag.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The landscape voucher grid: each row holds "left" and, when present, "right". */
public class VoucherGridAdapter extends BaseListAdapter<HashMap<String, VouchersResult>> {
	/**
	 * side is "left" or "right", the map key of the tapped cell; position is the row's index, not
	 * the voucher's.
	 */
	public interface GridItemClickListener {
		void onItemClick(VouchersResult vouchersResult, int position, String side);
	}

	private boolean selectable;
	private String selectedCode;
	private GridItemClickListener listener;

	public VoucherGridAdapter(Context context, ArrayList<HashMap<String, VouchersResult>> list) {
		super(context, list);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setSelectedCode(String vcode) {
		selectedCode = vcode;
	}

	public void setOnGridItemClickListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	public List<HashMap<String, VouchersResult>> getDataList() {
		return list;
	}

	/**
	 * Rows are scanned in order. Within a row, the HashMap's values come in no fixed order, so if
	 * both cells of a row are flagged either one may be returned.
	 */
	public VouchersResult getSelectedItem() {
		for (HashMap<String, VouchersResult> row : list) {
			for (VouchersResult v : row.values()) {
				if (v.isSelectstatus()) {
					return v;
				}
			}
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call builds a new horizontal row; convertView is not used here.
		LinearLayout row = new LinearLayout(mContext);
		for (final String side : new String[]{"left", "right"}) {
			final VouchersResult v = list.get(position).get(side);
			// A missing voucher, usually the right cell of a last odd row, becomes an empty View
			// so the left cell keeps half the width.
			View cell = v == null ? new View(mContext) : SelectVoucherListAdapter.cell(mContext, null, v, selectable);
			if (v != null) {
				// The listener field is read at click time, so one set after drawing still
				// receives clicks; empty cells get no click handler.
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onItemClick(v, position, side);
						}
					}
				});
			}
			// A width of 0 with weight 1 splits the row equally between the two cells, whatever
			// their text length.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}
}
