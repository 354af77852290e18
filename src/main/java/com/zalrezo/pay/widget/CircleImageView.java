/*
 * Clips the normal image drawing to the largest centred circle, then strokes a border circle on
 * top when the border width is above 0.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round image with a border. */
public class CircleImageView extends ImageView {
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int width) {
		border.setStrokeWidth(width);
		invalidate();
	}

	public void setBorderColor(int color) {
		border.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so a 100×60 view gives centre (50,30) and radius
		// 30.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (border.getStrokeWidth() > 0) {
			// A stroke is centred on its path, so moving the radius in by half the width keeps the
			// whole border inside the view; width 4 with radius 30 draws at 28.
			canvas.drawCircle(cx, cy, r - border.getStrokeWidth() / 2, border);
		}
	}
}
