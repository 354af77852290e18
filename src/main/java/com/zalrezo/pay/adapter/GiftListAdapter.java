package com.zalrezo.pay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {
	private ArrayList<GiftInfo> list;
	private Context mContext;
	private DialogInterface.OnDismissListener onDismissListener;

	public GiftListAdapter(ArrayList<GiftInfo> list, Context context) {
		this.list = list;
		mContext = context;
	}

	/** Called when a gift dialog opened from this list closes. */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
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
		return null; // TODO(#5)
	}
}
