// Stands in for the host super SDK's HTTP helper (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils.net;

import com.beltato.supersdk.utils.net.model.HttpRequestModel;

public class NetUtil {
    public interface HttpCallback {
        void onHttpResult(int code, String result);
    }

    public static void doRequest(HttpRequestModel model, HttpCallback cb) {
    }
}
