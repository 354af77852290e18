package com.zalrezo.pay.util;

import android.content.Context;

/** Temporary signatures; the lead's version replaces this. */
public class NetAddressUriSetting {
	public static NetAddressUriSetting getInstance(Context context) {
		return new NetAddressUriSetting();
	}

	public String loadKey(String key) {
		return null;
	}
}
