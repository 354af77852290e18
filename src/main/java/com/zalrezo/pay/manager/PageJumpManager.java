package com.zalrezo.pay.manager;

import android.content.Context;

/** Opens a page of the companion app (page 0 games, 1 gifts, 4 vouchers). */
public class PageJumpManager {
	private static final PageJumpManager instance = new PageJumpManager();

	public static PageJumpManager getInstance() {
		return instance;
	}

	public void jumpToPage(Context context, boolean b, int page, String extra) {
		// TODO(#5)
	}
}
