package com.zalrezo.pay.dialog.common;

import android.app.Dialog;
import android.content.Context;

/** Asks whether to leave the pay screen. */
public class ExitConfirmDialog extends Dialog {
	public interface ExitListener {
		void onExit();
	}

	private ExitListener exitListener;

	private ExitConfirmDialog(Context context) {
		super(context);
	}

	public static ExitConfirmDialog create(Context context) {
		return new ExitConfirmDialog(context);
	}

	public void setMessage(CharSequence message) {
		// TODO(#6)
	}

	public void setExitListener(ExitListener listener) {
		exitListener = listener;
	}

	public void customShow() {
		// TODO(#6)
	}
}
