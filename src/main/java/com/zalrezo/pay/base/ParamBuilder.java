package com.zalrezo.pay.base;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/** Builds the query or form text of a platform request or web page. */
public class ParamBuilder {
	public ParamBuilder(Context context) {
		// TODO(#4)
	}

	public String build(List<NameValuePair> baseParams, List<NameValuePair> extraParams) throws Exception {
		return null; // TODO(#4)
	}
}
