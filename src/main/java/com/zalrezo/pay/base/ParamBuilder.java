/*
 * Joins two optional name/value lists, base pairs first, into one url-encoded query string that
 * begins with "?".
 */
package com.zalrezo.pay.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/** Builds the query of a platform web page or request: "?" and the url-encoded base then extra params. */
public class ParamBuilder {
	/**
	 * The context is accepted but not kept.
	 */
	public ParamBuilder(Context context) {
	}

	public String build(List<NameValuePair> baseParams, List<NameValuePair> extraParams) throws Exception {
		List<NameValuePair> all = new ArrayList<NameValuePair>();
		if (baseParams != null) {
			all.addAll(baseParams);
		}
		if (extraParams != null) {
			all.addAll(extraParams);
		}
		// With base [LoginType=3] and extra [Count=5] the result is "?LoginType=3&Count=5"; with
		// both lists null or empty it is just "?".
		return "?" + URLEncodedUtils.format(all, "UTF-8");
	}
}
