/*
 * A centred TextView for a list's empty or failed state. Its one click handler routes by the error
 * flag: after setErrText a tap calls the refresh listener, after setEmpty the plain click
 * listener. Each setter sets the flag and the text together, so a tap always matches what is
 * shown.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The empty or error state of a list: a tap on the empty text runs the click listener, on the error text a refresh. */
public class RefreshTextView extends TextView {
	private View.OnClickListener clickListener;
	private RefreshListView.OnRefreshListener refreshListener;
	private boolean error;

	public RefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until a setter runs, error is false, so taps go to the click listener.
				if (error && refreshListener != null) {
					refreshListener.onRefresh();
				} else if (!error && clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setRefreshListener(RefreshListView.OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setEmpty() {
		error = false;
		setText("暂无代金券，点击查看代金券说明");
	}

	public void setErrText() {
		error = true;
		setText("加载失败，点击重试");
	}
}
