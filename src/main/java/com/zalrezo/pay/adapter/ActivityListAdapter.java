/*
 * Shows ActivityInfo items as list rows. Each row is inflated from the kp_item_activity layout
 * through ReflectResource and filled with the item's title and time. Its icon is then loaded
 * asynchronously by the Universal Image Loader from the item's image address.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseListAdapter<ActivityInfo> {

	public ActivityListAdapter(ArrayList<ActivityInfo> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReflectResource res = ReflectResource.getInstance(mContext);
		// A new row is inflated on every call, and each widget is found by its resource name in
		// that row.
		View v = res.getLayoutView("kp_item_activity");
		ActivityInfo info = list.get(position);
		((TextView) res.getWidgetView(v, "kp_act_title")).setText(info.getTitle());
		((TextView) res.getWidgetView(v, "kp_act_time")).setText(info.getTime());
		// The shared ImageLoader must already be configured before any row is drawn; the image
		// arrives later and is set on the view it was given.
		ImageLoader.getInstance().displayImage(info.getImg(), (ImageView) res.getWidgetView(v, "kp_act_icon"));
		return v;
	}
}
