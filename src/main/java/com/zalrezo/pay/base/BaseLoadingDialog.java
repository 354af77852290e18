/*
 * An untitled dialog whose only content is an indeterminate ProgressBar, drawn on a transparent
 * window background.
 */
package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner on a clear window, shown while a page loads. */
public class BaseLoadingDialog extends Dialog {
	public BaseLoadingDialog(Context context) {
		super(context);
		// The no-title feature is requested before setContentView, because window features can't
		// be requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
