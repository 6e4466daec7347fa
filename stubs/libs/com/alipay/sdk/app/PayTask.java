// Stand-in for the Alipay SDK (com.alipay.sdk): a billing service, so every payment answers
// "cancelled by the user" (6001): unpaid, always.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
