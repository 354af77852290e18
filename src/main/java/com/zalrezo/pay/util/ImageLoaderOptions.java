/*
 * Builds new Universal Image Loader display options on every call, looking the avatar drawable up
 * by name through ReflectResource.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptions {
	/** The user's avatar: cached, with the default avatar while loading and where there is none. */
	public static DisplayImageOptions getAccountImageOptions(Context context) {
		// One drawable serves the loading, empty-address and failure cases.
		int avatar = ReflectResource.getInstance(context).getDrawableId("beltato_default_avatar");
		return new DisplayImageOptions.Builder().showImageOnLoading(avatar).showImageForEmptyUri(avatar)
				.showImageOnFail(avatar).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
