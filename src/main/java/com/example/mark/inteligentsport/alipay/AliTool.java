/*
 * Runs an Alipay payment for one order. pay builds the order string, calls the blocking PayTask on
 * a new thread, then posts the result back to the main thread. There, a resultStatus of 9000 opens
 * OrderPayResultActivity with info serialized to JSON. Any other status shows a toast with the
 * memo. field parses both values out of the raw result string.
 */
package com.example.mark.inteligentsport.alipay;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.widget.activity.OrderConfirmActivity;
import com.example.mark.inteligentsport.widget.activity.OrderPayResultActivity;

/**
 * 支付宝支付: 在工作线程调用 PayTask, 支付成功(9000)打开支付结果界面, 否则提示未支付
 */
public class AliTool {
    private final BaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliTool(BaseActivity activity) {
        this.activity = activity;
    }

    /** price 单位为元 */
    public void pay(String subject, String body, String price, String outTradeNo,
                    final OrderConfirmActivity.PayCardOrderInfo info) {
        // Each value is wrapped in double quotes and the pairs are joined with &. Values are
        // inserted exactly as given, with no escaping.
        final String order = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(order, true);
                // Starting an activity and showing a toast need the main thread, so the result is
                // posted to a handler on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(field(result, "resultStatus"))) {
                            activity.toActivity(activity.getString(R.string.order_activity_pay_result_title),
                                    OrderPayResultActivity.class, JSONObject.toJSONString(info));
                        } else {
                            Toast.makeText(activity, "未支付: " + field(result, "memo"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /** result 形如 resultStatus={6001};memo={用户取消};result={} */
    private static String field(String result, String key) {
        for (String part : result.split(";")) {
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                // The prefix key={ is the key length plus 2 characters long, so the part
                // resultStatus={6001} yields 6001.
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        // When no part matches, the result is an empty string. For resultStatus that counts as not
        // paid, and for memo it leaves the toast text after the colon blank.
        return "";
    }
}
