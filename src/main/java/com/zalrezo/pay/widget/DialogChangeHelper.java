/*
 * getDefault registers a new helper for configuration changes on the context and unregisters it
 * when the content view detaches; each change reaches the listener as landscape or not.
 */
package com.zalrezo.pay.widget;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** Tells a dialog when the screen turns, for as long as its content view is on the window. */
public class DialogChangeHelper implements ComponentCallbacks {
	public interface OnScreenChangeListener {
		void onScreenChange(boolean isLand);
	}

	private final OnScreenChangeListener listener;

	private DialogChangeHelper(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Registration happens at once, so the view must later detach for the helper to be
	 * unregistered.
	 */
	public static DialogChangeHelper getDefault(final Context context, View contentView, OnScreenChangeListener listener) {
		final DialogChangeHelper helper = new DialogChangeHelper(listener);
		context.registerComponentCallbacks(helper);
		contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				context.unregisterComponentCallbacks(helper);
			}
		});
		return helper;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any configuration change fires the listener, not only a turn; for example, a locale
		// change in portrait reports false.
		listener.onScreenChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Low-memory signals are ignored.
	 */
	@Override
	public void onLowMemory() {
	}
}
