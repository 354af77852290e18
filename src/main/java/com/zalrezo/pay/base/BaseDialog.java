package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Base of the SDK's own dialogs: no title, a transparent frame, the content filling the screen. */
public abstract class BaseDialog extends Dialog {
	protected Context mContext;
	protected View mContentView;
	private boolean inShow;
	private boolean dismissInShow;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mContentView = view;
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** A dialog that dismisses itself while it is created (in show) closes once it is shown. */
	@Override
	public void show() {
		inShow = true;
		dismissInShow = false;
		super.show();
		inShow = false;
		if (dismissInShow) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		dismissInShow = inShow;
		super.dismiss();
	}

	public abstract View getContentView();
}
