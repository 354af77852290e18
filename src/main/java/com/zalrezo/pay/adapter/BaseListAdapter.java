/*
 * The shared base for the SDK's list adapters. It holds the context and the backing list, and it
 * answers BaseAdapter's count, item and id queries from that list, leaving getView to subclasses.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** The SDK's list adapters: a list of items shown in a context. */
abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	/**
	 * The caller's list is kept as given, so later changes to it show after the adapter is told
	 * its data changed.
	 */
	protected final List<T> list;

	BaseListAdapter(Context context, List<T> list) {
		mContext = context;
		this.list = list;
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
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}
}
