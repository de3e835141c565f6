/*
 * Listens for ACTION_S009 broadcasts while the service exists. When a user is online, each
 * broadcast posts an s009 request with the user's id and sign. The handler then turns every entry
 * of the response's recs array into an S009.Rec notification.
 */
package com.example.mark.inteligentsport.service.underservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.S009;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.NotifyTool;
import com.example.mark.inteligentsport.utils.JavaUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 底层服务: 收到 ACTION_S009 时为登录用户拉取 s009 消息并发通知
 */
public class UnderService extends Service {

    public static final String ACTION_S009 = "com.example.mark.inteligentsport.action.S009";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is sent when no user is online; the broadcast is simply consumed.
            if (User.isOnline()) {
                S009 cmd = new S009();
                cmd.setF_pid(User.f_pid);
                cmd.setF_sign(User.f_sign);
                HttpClient.post(UnderService.this, JavaUtils.objToJsonObj(cmd), null, "s009", s009);
            }
        }
    };

    private HttpClientHandler s009 = new HttpClientHandler(null) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // Re-serializes the recs array and parses it as a typed list, so each element becomes
            // an S009.Rec.
            for (S009.Rec rec : JSONArray.parseArray(body.getJSONArray("recs").toJSONString(), S009.Rec.class)) {
                NotifyTool.sendNotify(rec);
            }
        }

        // Failures are ignored; no retry or notification follows.
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so broadcasts are handled only while the
        // service exists.
        registerReceiver(receiver, new IntentFilter(ACTION_S009));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service does its work through its broadcast receiver.
        return null;
    }
}
