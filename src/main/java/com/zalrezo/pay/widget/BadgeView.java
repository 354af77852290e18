package com.zalrezo.pay.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** A count badge drawn over a target view. */
public class BadgeView extends TextView {
	public BadgeView(Context context, View target) {
		super(context);
		// TODO(#5)
	}

	public void setBadgeBackgroundColor(int color) {
		// TODO(#5)
	}

	public void setBadgePosition(int position) {
		// TODO(#5)
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		// TODO(#5)
	}

	public void show() {
		// TODO(#5)
	}

	public void hide() {
		// TODO(#5)
	}
}
