package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The empty or error state of a list. */
public class RefreshTextView extends TextView {
	public RefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickListener(View.OnClickListener listener) {
		// TODO(#6)
	}

	public void setRefreshListener(RefreshListView.OnRefreshListener listener) {
		// TODO(#6)
	}

	public void setEmpty() {
		// TODO(#6)
	}

	public void setErrText() {
		// TODO(#6)
	}
}
