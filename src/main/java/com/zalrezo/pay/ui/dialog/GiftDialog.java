/*
 * A dialog built from the beltato_dialog_gift layout. setGiftInfo fills the title, name, content
 * and code views and keeps the code in a field. The copy button puts that field on the clipboard
 * and shows a toast, so setGiftInfo must run before the user can copy.
 */
package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

/** Shows one gift and its code; type 1 is the anti-addiction gift. */
public class GiftDialog extends Dialog {
	private final View contentView;
	private String code = "";

	public GiftDialog(Context context) {
		super(context);
		ReflectResource res = ReflectResource.getInstance(context);
		contentView = res.getLayoutView("beltato_dialog_gift");
		setContentView(contentView);
		res.getWidgetView(contentView, "beltato_gift_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		res.getWidgetView(contentView, "beltato_gift_copy").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("gift", code));
				ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("beltato_gift_copied"), getContext());
			}
		});
	}

	public void setGiftInfo(int type, GiftInfo info) {
		ReflectResource res = ReflectResource.getInstance(getContext());
		// A null code is replaced so that neither the copy button nor the code view receives null.
		code = info.getCode() == null ? "" : info.getCode();
		// Type 1 picks the anti-addiction title string, and any other type picks the normal gift
		// title.
		text("beltato_gift_title", res.getString(type == 1 ? "beltato_gift_anti_title" : "beltato_gift_title"));
		text("beltato_gift_name", info.getName());
		text("beltato_gift_content", info.getContent());
		text("beltato_gift_code", code);
	}

	/**
	 * Looks the view up by resource name on every call, inside the contentView set in the
	 * constructor.
	 */
	private void text(String id, String value) {
		((TextView) ReflectResource.getInstance(getContext()).getWidgetView(contentView, id)).setText(value);
	}
}
