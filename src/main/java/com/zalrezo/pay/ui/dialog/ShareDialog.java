/*
 * Builds its layout in code when customShow runs: the address as text, then a share button that
 * closes the dialog and opens a plain-text ACTION_SEND chooser carrying the address.
 */
package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.callback.IShareCallback;

/**
 * Shares an image's address through the system's share sheet and reports the outcome: onComplete once
 * the sheet opened, onError when nothing can share, onCancel when the dialog is left.
 */
public class ShareDialog extends Dialog {
	private final String imgUrl;
	private final IShareCallback callback;

	public ShareDialog(Context context, String imgUrl, IShareCallback callback) {
		super(context);
		this.imgUrl = imgUrl;
		this.callback = callback;
	}

	public void customShow() {
		Context ctx = getContext();
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(ctx);
		text.setText(imgUrl);
		root.addView(text);
		Button share = new Button(ctx);
		share.setId(android.R.id.button1);
		share.setText("分享");
		root.addView(share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss does not fire the cancel listener, so pressing share never reports
				// onCancel.
				dismiss();
				try {
					Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, imgUrl);
					// A context that cannot start the chooser throws here, and that is reported as
					// onError.
					getContext().startActivity(Intent.createChooser(send, "分享"));
					// This only means the chooser was opened, not that anything was shared.
					callback.onComplete();
				} catch (Exception e) {
					callback.onError();
				}
			}
		});
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				callback.onCancel();
			}
		});
		// The window feature must be requested before setContentView, so customShow can run only
		// once per dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(root);
		show();
	}
}
