/*
 * The constructor styles a rounded white-text label and hides it. When the target has a ViewGroup
 * parent, it moves the target into a new FrameLayout placed at the target's index with the
 * target's old layout params, then adds the badge above it. Color, position and margin all edit
 * the shared params or background, and show and hide toggle visibility.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over a target view: the target is wrapped in a frame in its parent, the
 * badge sits in a corner of that frame. Positions: 1 top left, 2 top right, 3 bottom left,
 * 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {
	/**
	 * Corner radius 100 rounds the ends of a short label into a pill or a circle.
	 */
	private final GradientDrawable background = new GradientDrawable();
	private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(10, 2, 10, 2);
		background.setCornerRadius(100);
		setBackground(background);
		setVisibility(GONE);
		// Without a ViewGroup parent nothing is wrapped, so the badge is never attached and show
		// has no visible effect.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			FrameLayout frame = new FrameLayout(context);
			// The target must leave its parent before it can join the frame, and the frame takes
			// over its index and params so the surrounding layout does not move.
			parent.removeView(target);
			parent.addView(frame, index, target.getLayoutParams());
			// The target fills the frame, and the badge is added after it so that it draws on top.
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this, params);
		}
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void setBadgePosition(int position) {
		int[] gravity = {Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
				Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END, Gravity.CENTER};
		// The position is clamped: 2 gives index 1 (top end), 0 or less gives top start, and 6 or
		// more gives centre.
		params.gravity = gravity[Math.max(0, Math.min(4, position - 1))];
		// Reapplying the params makes the frame lay the badge out again with the new gravity.
		setLayoutParams(params);
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		params.setMargins(horizontal, vertical, horizontal, vertical);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
