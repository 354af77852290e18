/*
 * Shows GiftInfo items as rows of name and content. Tapping a row, or its get button, opens a
 * GiftDialog for that gift. The dialog is handed the adapter's dismiss listener, so the host hears
 * when any gift dialog closes.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.ui.dialog.GiftDialog;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;

public class GiftListAdapter extends BaseListAdapter<GiftInfo> {
	/**
	 * This field is read when a row is clicked, not when the row is built, so a listener set after
	 * the list is drawn still applies.
	 */
	private DialogInterface.OnDismissListener onDismissListener;

	public GiftListAdapter(ArrayList<GiftInfo> list, Context context) {
		super(context, list);
	}

	/** Called when a gift dialog opened from this list closes. */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReflectResource res = ReflectResource.getInstance(mContext);
		View v = res.getLayoutView("kp_item_gift");
		final GiftInfo gift = list.get(position);
		((TextView) res.getWidgetView(v, "kp_gift_name")).setText(gift.getName());
		((TextView) res.getWidgetView(v, "kp_gift_content")).setText(gift.getContent());
		// One listener serves both the whole row and its get button, so both open the same dialog
		// for this row's gift.
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GiftDialog dialog = new GiftDialog(mContext);
				dialog.setGiftInfo(gift.getDataType(), gift);
				// A null listener simply leaves the dialog without a dismiss hook.
				dialog.setOnDismissListener(onDismissListener);
				dialog.show();
			}
		};
		v.setOnClickListener(open);
		res.getWidgetView(v, "kp_gift_get").setOnClickListener(open);
		return v;
	}
}
