package com.zalrezo.pay.manager;

import android.content.Context;

/** Hides the float view while an SDK dialog is open. */
public class SdkStateManager {
	private static final SdkStateManager instance = new SdkStateManager();

	public static SdkStateManager getInstance() {
		return instance;
	}

	public void onDialogShown() {
		// TODO(#4)
	}

	public void onDialogDismissed(Context context) {
		// TODO(#4)
	}
}
