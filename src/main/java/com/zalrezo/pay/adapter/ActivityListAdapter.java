package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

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
		ReflectResource res = ReflectResource.getInstance(mContext);
		View v = res.getLayoutView("kp_item_activity");
		ActivityInfo info = list.get(position);
		((TextView) res.getWidgetView(v, "kp_act_title")).setText(info.getTitle());
		((TextView) res.getWidgetView(v, "kp_act_time")).setText(info.getTime());
		ImageLoader.getInstance().displayImage(info.getImg(), (ImageView) res.getWidgetView(v, "kp_act_icon"));
		return v;
	}
}
