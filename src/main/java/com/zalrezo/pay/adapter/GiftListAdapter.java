package com.zalrezo.pay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.ui.dialog.GiftDialog;
import com.beltato.supersdk.utils.resloader.ReflectResource;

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
		ReflectResource res = ReflectResource.getInstance(mContext);
		View v = res.getLayoutView("kp_item_gift");
		final GiftInfo gift = list.get(position);
		((TextView) res.getWidgetView(v, "kp_gift_name")).setText(gift.getName());
		((TextView) res.getWidgetView(v, "kp_gift_content")).setText(gift.getContent());
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GiftDialog dialog = new GiftDialog(mContext);
				dialog.setGiftInfo(gift.getDataType(), gift);
				dialog.setOnDismissListener(onDismissListener);
				dialog.show();
			}
		};
		v.setOnClickListener(open);
		res.getWidgetView(v, "kp_gift_get").setOnClickListener(open);
		return v;
	}
}
