// Stands in for the Alipay SDK's pay task (billing). It pays nothing: each pay answers the status
// that setAnswer gave (only tests call it), "6001" (the user left unpaid) by default, in the SDK's
// result text "resultStatus={..};memo={..};result={..}" whose result echoes the order text when paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String answer = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The status of the next payments: "9000" paid, "8000" pending, "6001" left unpaid, "4000" failed. */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    /** Blocks; called on a worker thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4000};memo={no order};result={}";
        }
        String status = answer;
        return "resultStatus={" + status + "};memo={" + (status.equals("9000") ? "paid" : "unpaid") + "};result={"
                + (status.equals("9000") ? orderInfo : "") + "}";
    }
}
