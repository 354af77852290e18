package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrezo.pay.model.kpresponse.ActivityInfo;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapter {
	private ArrayList<ActivityInfo> list;
	private Context mContext;

	public ActivityListAdapter(ArrayList<ActivityInfo> list, Context context) {
		this.list = list;
		mContext = context;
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
