/*
 * Decodes a GIF into an android.graphics.Movie and, on each draw, shows the frame for the time
 * elapsed since the first draw. While visible it invalidates again, so the animation keeps
 * redrawing; once a movie is set, the view measures to the movie's size.
 */
package com.zalrezo.pay.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/** Plays a GIF. */
public class GifView extends View {
	private Movie movie;
	private long start;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setGifImage(InputStream in) {
		movie = Movie.decodeStream(in);
		// Resetting start makes the next onDraw take its own time as frame zero.
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration();
		// Elapsed time wraps modulo the duration to loop, e.g. 2500 ms into a 1000 ms GIF draws
		// time 500. A zero duration always draws time 0.
		movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
		movie.draw(canvas, 0, 0);
		if (getVisibility() == VISIBLE) {
			invalidate();
		}
	}
}
