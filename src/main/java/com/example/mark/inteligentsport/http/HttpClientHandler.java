/*
 * Base callback for HttpClient.post that turns the raw reply text into a JSON object and routes it
 * by its rc field. Subclasses implement Success and Failure. The error path goes through the
 * overridable doError and then correctErr, which logs, shows the server's msg on the stored
 * activity and calls one of the RC_ hooks. Transport failures and replies that fastjson cannot
 * parse both end in Failure.
 */
package com.example.mark.inteligentsport.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 服务器应答的处理: rc 为 "0000" 时 Success, 其他返回码交给 doError/correctErr, 最后总是 onEnd
 */
public abstract class HttpClientHandler extends TextHttpResponseHandler {
    public static final String RC_SUCCESS = "0000";
    protected Activity activity;

    public HttpClientHandler(Activity activity) {
        // Reply text is decoded as UTF-8, the same charset as the request body.
        super("UTF-8");
        this.activity = activity;
    }

    /**
     * Lets a handler created for one activity show its messages on another.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void Success(int statusCode, Header[] headers, JSONObject body);

    public abstract void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    public void onEnd() {
    }

    /** 返回 true 时由 correctErr 处理错误码 */
    public Boolean doError(String rc, Header[] headers, JSONObject body) {
        return true;
    }

    public void correctErr(String rc, Header[] headers, JSONObject body) {
        String msg = body.getString("msg");
        SystemDebug.e("HttpClientHandler", rc + ":" + msg);
        SnackShow.show(activity, msg);
        // Only these four codes reach a hook; any other code gets the log and the message only.
        if ("1001".equals(rc)) {
            RC_1001();
        } else if ("1005".equals(rc)) {
            RC_1005();
        } else if ("1009".equals(rc)) {
            RC_1009();
        } else if ("1012".equals(rc)) {
            RC_1012();
        }
    }

    public void RC_1001() {
    }

    public void RC_1005() {
    }

    public void RC_1009() {
    }

    public void RC_1012() {
    }

    public void RC_1018() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject body;
        try {
            body = JSON.parseObject(responseString);
        } catch (RuntimeException e) {
            Failure(statusCode, headers, responseString, e);
            return;
        }
        String rc = body.getString("rc");
        if (RC_SUCCESS.equals(rc)) {
            Success(statusCode, headers, body);
        } else if (doError(rc, headers, body)) {
            correctErr(rc, headers, body);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Failure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFinish() {
        onEnd();
    }
}
