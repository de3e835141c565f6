// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), a billing service: it always answers unpaid
// ("用户取消").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
