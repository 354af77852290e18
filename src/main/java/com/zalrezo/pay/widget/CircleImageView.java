package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round image with a border. */
public class CircleImageView extends ImageView {
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderWidth(int width) {
		// TODO(#5)
	}

	public void setBorderColor(int color) {
		// TODO(#5)
	}
}
