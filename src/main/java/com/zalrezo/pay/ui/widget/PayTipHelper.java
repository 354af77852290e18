/*
 * Inflates beltato_pay_tip into a new plain Dialog, sets the points text, loads the QR image,
 * wires the close button and shows the dialog; each call creates a fresh dialog.
 */
package com.zalrezo.pay.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows the pay tip (QR code and points text) in a dialog. */
public class PayTipHelper {
	public static void showPayTip(Context context, String qrCodeUrl, String pointsText) {
		ReflectResource res = ReflectResource.getInstance(context);
		View contentView = res.getLayoutView("beltato_pay_tip");
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(contentView);
		((TextView) res.getWidgetView(contentView, "beltato_pay_tip_points")).setText(pointsText);
		// When ImageLoader has not been initialised, the QR view keeps whatever the layout draws
		// and no load is attempted.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(qrCodeUrl, (ImageView) res.getWidgetView(contentView, "beltato_pay_tip_qrcode"));
		}
		res.getWidgetView(contentView, "beltato_pay_tip_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is final so that the listener closes this exact instance.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
