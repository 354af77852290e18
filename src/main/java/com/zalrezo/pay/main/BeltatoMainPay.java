package com.zalrezo.pay.main;

import android.app.Activity;
import android.content.res.Configuration;

/** Entry of the pay module for the channel plug-in. */
public class BeltatoMainPay {
	public static void onResume(Activity activity) {
		// TODO(#7)
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		// TODO(#7)
	}
}
