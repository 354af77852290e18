// Stands in for the host super SDK's request model (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils.net.model;

import java.util.Map;

public class HttpRequestModel {
    private final String requestType;
    private String url;
    private final Map<String, String> params;

    /** requestType is "GET" or "POST". */
    public HttpRequestModel(String requestType, String url, Map<String, String> params) {
        this.requestType = requestType;
        this.url = url;
        this.params = params;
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

    public String doGetUrl() {
        return url;
    }
}
