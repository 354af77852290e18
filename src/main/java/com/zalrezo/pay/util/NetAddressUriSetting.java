/*
 * A lazily built singleton: the first getInstance reads the properties asset and the base address
 * once, and later calls reuse them whatever context is passed.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the platform server by key: the paths of the shipped assets/net_address.properties
 * joined to the base address of the manifest's PayPlatformUrl meta-data.
 */
public class NetAddressUriSetting {
	private static NetAddressUriSetting instance;
	private final Properties paths = new Properties();
	private String base = "";

	private NetAddressUriSetting(Context ctx) {
		try {
			// Any failure, a missing asset or meta-data bundle included, is only logged, and the
			// paths and base keep whatever was set before it.
			InputStream in = ctx.getAssets().open("net_address.properties");
			paths.load(in);
			in.close();
			base = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("PayPlatformUrl");
		} catch (Exception e) {
			LogUtil.e("net address settings: " + e);
		}
	}

	public static NetAddressUriSetting getInstance(Context ctx) {
		if (instance == null) {
			// The application context is passed so the singleton does not keep an activity.
			instance = new NetAddressUriSetting(ctx.getApplicationContext());
		}
		return instance;
	}

	/** The address for key, or null for a key that the settings don't name. */
	public String loadKey(String key) {
		String path = paths.getProperty(key);
		// A base B and a path p give B followed directly by p, with no separator inserted.
		return path == null ? null : base + path;
	}
}
