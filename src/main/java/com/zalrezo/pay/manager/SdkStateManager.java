/*
 * Counts open SDK dialogs and hides the registered float view while the count is above zero,
 * showing it again when the count returns to zero.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.view.View;

/** Hides the float view (handed in by whoever shows it) while an SDK dialog is open. */
public class SdkStateManager {
	private static final SdkStateManager instance = new SdkStateManager();
	private View floatView;
	private int openDialogs;

	public static SdkStateManager getInstance() {
		return instance;
	}

	public void setFloatView(View view) {
		floatView = view;
		// Applies the current count at once, so a view set while a dialog is open starts hidden.
		show();
	}

	public void onDialogShown() {
		openDialogs++;
		show();
	}

	public void onDialogDismissed(Context context) {
		// Clamped at zero, so a surplus dismissal leaves the count at 0 and the next shown dialog
		// still hides the view.
		openDialogs = Math.max(0, openDialogs - 1);
		show();
	}

	private void show() {
		if (floatView != null) {
			floatView.setVisibility(openDialogs > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
