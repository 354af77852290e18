package com.zalrezo.pay.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptions {
	public static DisplayImageOptions getAccountImageOptions(Context context) {
		return null; // TODO(#4)
	}
}
