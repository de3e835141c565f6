/*
 * Sends one JSON POST per call through a single shared AsyncHttpClient and hands the response to
 * the caller's HttpClientHandler. post first checks connectivity when a context is given. It then
 * turns the header object into HTTP headers and the body object into a UTF-8 JSON entity. The
 * returned Boolean only says whether the request was sent, not how it ended.
 */
package com.example.mark.inteligentsport.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 与服务器通讯: 每个命令 POST 到 SERVER + cmd, 请求体为 JSON
 */
public class HttpClient {
    /** 服务器地址, 可用系统属性 inteligentsport.server 设置 */
    public static String SERVER = System.getProperty("inteligentsport.server", "http://127.0.0.1:8090/");
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** context 可为空(碎片已离开界面时), 这时不查网络状态 */
    public static Boolean post(Context context, JSONObject body, JSONObject header, String cmd, HttpClientHandler handler) {
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // With no network the user sees a snackbar, no request is made and the handler gets no
            // callback.
            if (info == null || !info.isConnected()) {
                SnackShow.show(context, "网络不可用");
                return false;
            }
        }
        Header[] headers = new Header[header == null ? 0 : header.size()];
        if (header != null) {
            int i = 0;
            for (Map.Entry<String, Object> e : header.entrySet()) {
                // Each value is turned into text, so {"n": 5} becomes header n: 5, and a null
                // value becomes the text null.
                headers[i++] = new BasicHeader(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        client.post(context, SERVER + cmd, headers,
                new StringEntity(body == null ? "{}" : body.toJSONString(), "UTF-8"), "application/json", handler);
        return true;
    }
}
