/*
 * Prepares the pay module. init reads three required manifest meta-data values into PayConstants,
 * sets the screen type from the current orientation and starts the shared image loader once. The
 * ready flag records success, so onResume keeps retrying init until it works, and
 * onConfigurationChanged follows rotation only when auto screen is on.
 */
package com.zalrezo.pay.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Entry of the pay module for the channel plug-in. */
public class BeltatoMainPay {
	private static boolean ready;

	/**
	 * Sets the pay module up from the manifest's meta-data KPGameId, KPGameName and KPChannelKey,
	 * and the screen type from the context's orientation. False when a setting is missing.
	 */
	public static boolean init(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			String[] values = new String[3];
			String[] keys = {"KPGameId", "KPGameName", "KPChannelKey"};
			for (int i = 0; i < keys.length; i++) {
				// A missing bundle, absent key or blank value stops at the first failure; since
				// the assignments come after the loop, PayConstants keeps its old values.
				Object value = meta == null ? null : meta.get(keys[i]);
				if (value == null || value.toString().trim().isEmpty()) {
					ready = false;
					return false;
				}
				values[i] = value.toString();
			}
			PayConstants.GAME_ID = values[0];
			PayConstants.GAME_NAME = values[1];
			PayConstants.CHANNEL_KEY = values[2];
		} catch (PackageManager.NameNotFoundException e) {
			// Returns without changing ready or any setting.
			return false;
		}
		PayConstants.CURRENT_SCREEN_TYPE = screenType(context.getResources().getConfiguration());
		// Initialises the shared loader only once, with the application context so the loader does
		// not hold the passed activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		ready = true;
		return true;
	}

	public static void onResume(Activity activity) {
		if (!ready) {
			init(activity);
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (PayConstants.KP_TT_SCREEN_AUTO) {
			PayConstants.CURRENT_SCREEN_TYPE = screenType(newConfig);
		}
	}

	private static ScreenType screenType(Configuration config) {
		return config.orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenType.SCREEN_LAND : ScreenType.SCREEN_PORT;
	}
}
