package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The landscape voucher grid: each row holds "left" and, when present, "right". */
public class VoucherGridAdapter extends BaseAdapter {
	public interface GridItemClickListener {
		void onItemClick(VouchersResult vouchersResult, int position, String position2);
	}

	private Context mContext;
	private ArrayList<HashMap<String, VouchersResult>> rows;
	private boolean selectable;
	private String selectedCode;
	private GridItemClickListener listener;

	public VoucherGridAdapter(Context context, ArrayList<HashMap<String, VouchersResult>> rows) {
		mContext = context;
		this.rows = rows;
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
		return rows;
	}

	public VouchersResult getSelectedItem() {
		return null; // TODO(#6)
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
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
