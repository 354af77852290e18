package com.zalrezo.pay.widget.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/** Plays a GIF. */
public class GifView extends View {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream in) {
		// TODO(#6)
	}
}
