package com.zalrezo.pay.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/** Turns through a list of images. */
public class CarouselView extends FrameLayout {
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private OnItemClickListener listener;

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> imageUrls) {
		// TODO(#5)
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
