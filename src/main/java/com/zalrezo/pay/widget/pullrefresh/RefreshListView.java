/*
 * A ListView with a header row that grows as the user drags down from the top, and a footer row
 * whose text reports the load-more state. dispatchTouchEvent tracks the drag and, past
 * headerHeight, calls firstRefresh, which notifies OnRefreshListener; onScroll calls load once the
 * last row is visible, which notifies OnLoadListener. The flags refreshing, loading, failed and
 * hasMore hold the state. The owner must end each request with refreshComplete, loadComplete,
 * loadErr or setResultSize, or the flags stay set and block later pulls or loads.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** A list with pull-to-refresh (one header row) and load-more (a footer row). */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private final TextView header;
	private final TextView footer;
	/**
	 * 48dp in pixels, used both as the footer height and as the pull distance that arms a refresh.
	 */
	private final int headerHeight;
	private boolean refreshing;
	private boolean loading;
	private boolean failed;
	private boolean hasMore = true;
	/**
	 * Y of the ACTION_DOWN that began a possible pull, or -1 when the list was not at its first
	 * row.
	 */
	private float downY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		// The header starts at height 0 and stays hidden until pulled.
		header = label(context, 0);
		footer = label(context, headerHeight);
		// isSelectable false keeps both rows out of item selection; the footer's own click
		// listener still works.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a failed load retries on tap; otherwise the footer ignores clicks.
				if (failed) {
					load();
				}
			}
		});
		setOnScrollListener(this);
		showFooter();
	}

	private static TextView label(Context context, int height) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return tv;
	}

	private void showHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.requestLayout();
	}

	private void showFooter() {
		// Priority is loading, then failed (tap to retry), then "load more" or "no more".
		footer.setText(loading ? "正在加载…" : failed ? "加载失败，点击重试" : hasMore ? "加载更多" : "没有更多了");
	}

	private void load() {
		loading = true;
		failed = false;
		showFooter();
		onLoadListener.onLoad();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing && onRefreshListener != null) {
			// The pull is half the finger travel, so the header grows at half speed; e.g. 200 px
			// down gives 100. With downY at -1 it is 0.
			float pulled = downY < 0 ? 0 : (ev.getY() - downY) / 2;
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// A pull only counts if the first row was visible when the touch began.
					downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (pulled > 0) {
						showHeader((int) pulled, pulled > headerHeight ? "松开刷新" : "下拉刷新");
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					downY = -1;
					// Releasing past headerHeight starts a refresh, otherwise the header
					// collapses; with density 2, headerHeight is 96 px, so the finger must travel
					// more than 192 px.
					if (pulled > headerHeight) {
						firstRefresh();
					} else {
						showHeader(0, "");
					}
					break;
			}
		}
		// The event still reaches the ListView, so normal scrolling goes on during a pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!loading && !refreshing && !failed && hasMore && onLoadListener != null
				&& totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			load();
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	/** Shows the refreshing header and asks the listener for the first page again. */
	public void firstRefresh() {
		refreshing = true;
		failed = false;
		// Clearing failed and hasMore lets load-more run again for the new first page.
		hasMore = true;
		showHeader(headerHeight, "正在刷新…");
		// Scrolls to the top so the header just expanded is on screen.
		setSelection(0);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void refreshComplete() {
		refreshing = false;
		showHeader(0, "");
	}

	public void loadComplete() {
		loading = false;
		showFooter();
	}

	public void loadErr() {
		// Ends either kind of request. failed then keeps onScroll from loading until a footer tap
		// or firstRefresh clears it.
		loading = false;
		refreshing = false;
		failed = true;
		showHeader(0, "");
		showFooter();
	}

	/** The size of the page just added: an empty page ends load-more. */
	public void setResultSize(int size) {
		// An empty page, e.g. size 0, shows "no more" and stops onScroll loads until firstRefresh
		// sets hasMore again.
		hasMore = size > 0;
		showFooter();
	}
}
