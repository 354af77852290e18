// Stands in for the Alipay SDK's pay task (billing).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
        // TODO(#6)
    }

    public String getVersion() {
        return null; // TODO(#6)
    }

    /** Blocks; called on a worker thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return null; // TODO(#6)
    }
}
