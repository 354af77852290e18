package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list with pull-to-refresh (one header row) and load-more. */
public class RefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// TODO(#6)
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void firstRefresh() {
		// TODO(#6)
	}

	public void refreshComplete() {
		// TODO(#6)
	}

	public void loadComplete() {
		// TODO(#6)
	}

	public void loadErr() {
		// TODO(#6)
	}

	public void setResultSize(int size) {
		// TODO(#6)
	}
}
