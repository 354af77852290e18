package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.ArrayList;
import java.util.List;

/** The portrait voucher list of the voucher selection screen. */
public class VoucherListAdapter2 extends BaseAdapter {
	private Context mContext;
	private ArrayList<VouchersResult> list;
	private boolean selectable;
	private String selectedCode;

	public VoucherListAdapter2(Context context, ArrayList<VouchersResult> list) {
		mContext = context;
		this.list = list;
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

	public VouchersResult getSelectedItem() {
		return null; // TODO(#6)
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null; // TODO(#6)
	}
}
