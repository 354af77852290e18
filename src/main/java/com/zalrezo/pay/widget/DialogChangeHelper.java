package com.zalrezo.pay.widget;

import android.content.Context;
import android.view.View;

/** Tells a dialog when the screen turns. */
public class DialogChangeHelper {
	public interface OnScreenChangeListener {
		void onScreenChange(boolean isLand);
	}

	public static DialogChangeHelper getDefault(Context context, View contentView, OnScreenChangeListener listener) {
		return null; // TODO(#5)
	}
}
