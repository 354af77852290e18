/*
 * Stand-in for the host super SDK's request description: method, address and form fields.
 */
package com.beltato.supersdk.utils.net.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestModel {
    private final String requestType;
    private String url;
    private final Map<String, String> params;

    /** requestType is "GET" or "POST". */
    public HttpRequestModel(String requestType, String url, Map<String, String> params) {
        this.requestType = requestType;
        this.url = url;
        this.params = params == null ? new LinkedHashMap<String, String>() : params;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The form fields as url-encoded text. */
    public String getQuery() {
        Uri.Builder b = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String query = b.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    /** The address with the form fields as its query. */
    public String doGetUrl() {
        String query = getQuery();
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
