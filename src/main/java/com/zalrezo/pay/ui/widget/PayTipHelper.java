package com.zalrezo.pay.ui.widget;

import android.content.Context;

/** Shows the pay tip (QR code and points text). */
public class PayTipHelper {
	public static void showPayTip(Context context, String qrCodeUrl, String pointsText) {
		// TODO(#4)
	}
}
