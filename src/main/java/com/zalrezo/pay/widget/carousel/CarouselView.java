/*
 * Shows one image from a URL list at a time in a full-size ImageView and moves to the next every
 * TURN_MS milliseconds, wrapping after the last. setData stores the list and starts at index 0.
 * show loads the image through ImageLoader and posts the turn Runnable, which calls show again, so
 * the rotation is a chain that reschedules itself on the view's message queue. Each show first
 * removes any pending turn, so at most one is ever queued, and detaching the view removes it as
 * well.
 */
package com.zalrezo.pay.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Turns through a list of images, one every few seconds; a tap reports the one shown. */
public class CarouselView extends FrameLayout {
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private static final long TURN_MS = 4000;
	private OnItemClickListener listener;
	private final ImageView image;
	private List<String> urls;
	private int current;
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// show reduces current + 1 modulo the list size, so with 3 URLs index 2 turns into 0.
			show(current + 1);
		}
	};

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageDrawable(ReflectResource.getInstance(context).getDrawable("kp_placeholder"));
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a non-empty list has been set, so the reported index
				// always lies inside the list.
				if (listener != null && urls != null && !urls.isEmpty()) {
					listener.onItemClick(current);
				}
			}
		});
	}

	public void setData(List<String> imageUrls) {
		urls = imageUrls;
		show(0);
	}

	private void show(int position) {
		removeCallbacks(turn);
		// A null or empty list keeps whatever image is shown and, since the pending turn was just
		// removed, stops the rotation.
		if (urls == null || urls.isEmpty()) {
			return;
		}
		current = position % urls.size();
		ImageLoader.getInstance().displayImage(urls.get(current), image);
		// A single image is shown once with no timer.
		if (urls.size() > 1) {
			postDelayed(turn, TURN_MS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
