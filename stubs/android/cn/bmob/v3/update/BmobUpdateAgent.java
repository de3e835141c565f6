// Stand-in for the Bmob SDK's update check (cn.bmob.v3.update.BmobUpdateAgent): asks the app's backend
// replacement (POST <server>/update, reply {"rc":"0000","versionCode":N,"versionName":...}) for the newest
// version and compares it with the installed versionCode.
package cn.bmob.v3.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static boolean onlyWifi = true;
    private static BmobUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        BmobUpdateAgent.onlyWifi = onlyWifi;
    }

    public static void setUpdateListener(BmobUpdateListener listener) {
        BmobUpdateAgent.listener = listener;
    }

    public static void update(Context context) {
        final Context app = context.getApplicationContext();
        if (onlyWifi) {
            NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                UpdateResponse response = null;
                try {
                    JSONObject reply = ask();
                    if ("0000".equals(reply.getString("rc"))) {
                        response = new UpdateResponse(reply.getIntValue("versionCode"), reply.getString("versionName"));
                        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                        status = response.versionCode > installed ? 0 : 1;
                    }
                } catch (Exception e) {
                    status = -1;
                }
                final int s = status;
                final UpdateResponse r = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (s == 0) {
                            // Only a toast is shown for a newer version here; the Bmob SDK's own
                            // update call presents an update dialog that offers the download.
                            Toast.makeText(app, "发现新版本 " + r.versionName, Toast.LENGTH_LONG).show();
                        }
                        if (listener != null) {
                            listener.onUpdateReturned(s, r);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject ask() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.SERVER + "update").openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write("{}".getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return JSON.parseObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
