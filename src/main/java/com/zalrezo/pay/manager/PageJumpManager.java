/*
 * Opens a page of the companion app by firing an ACTION_VIEW intent at the kpzs page URI with page
 * and extra query parameters, and shows a toast when no installed app can handle it.
 */
package com.zalrezo.pay.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/** Opens a page of the companion app (page 0 games, 1 gifts, 4 vouchers). */
public class PageJumpManager {
	/** The companion app's pages: kpzs://page?page=N&extra=... */
	public static final String PAGE_URI = "kpzs://page";
	private static final PageJumpManager instance = new PageJumpManager();

	public static PageJumpManager getInstance() {
		return instance;
	}

	public void jumpToPage(Context context, boolean b, int page, String extra) {
		Uri uri = Uri.parse(PAGE_URI).buildUpon().appendQueryParameter("page", "" + page)
				.appendQueryParameter("extra", extra).build();
		// NEW_TASK lets the intent start from a context that is not an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Checking resolveActivity first sends the no-handler case down the same toast path as
			// a thrown ActivityNotFoundException.
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				throw new ActivityNotFoundException();
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(ReflectResource.getInstance(context).getString("kp_no_app"), context);
		}
	}
}
