/*
 * Turns a pulled message record into a system notification that opens WebActivity on the record's
 * URL. init stores the Context, and sendNotify validates the record, looks up the
 * NotificationManager on first use, packs the URL and a fixed title into JSON for the activity,
 * and posts the notification. It returns true only after notify is called, and false for a null
 * record, a blank URL or ticker, or a missing manager.
 */
package com.example.mark.inteligentsport.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseWebActivity;
import com.example.mark.inteligentsport.http.bean.S009;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.activity.WebActivity.WebActivity;

import org.apache.commons.lang.StringUtils;

public class NotifyTool {
    private static final String TAG = "NotifyTool";
    private static NotificationManager manager = null;
    private static Context context = null;

    /**
     * Fetches the service anew and caches it in manager; sendNotify calls this only while manager
     * is still null.
     */
    private static NotificationManager getInstance(){
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }

    public static void init(Context context){
        NotifyTool.context = context;
    }

    /**
     * 发送拉取的消息推动
     * @return
     */
    public static Boolean sendNotify(S009.Rec rec){
        Boolean status = false;

        if(rec == null) {
            SystemDebug.e(TAG, "rec is null");
            return  status;
        }

        //通知的id
        int id = rec.getF_ID();
        //通知滚动文字
        String ticker = rec.getF_TICKER();
        //通知内容
        String cttext = rec.getF_CTTEXT();
        String cttitle = rec.getF_CTTITLE();

        String url = rec.getF_URL();

        // A record without a URL or ticker is rejected, while a blank title or text becomes an
        // empty string so the builder never gets null.
        if(StringUtils.isBlank(url)) {
            SystemDebug.e(TAG, "url is " + url);
            return status;
        }

        if(StringUtils.isBlank(ticker)){
            return status;
        }

        if(StringUtils.isBlank(cttext)){
            cttext = "";
        }
        if(StringUtils.isBlank(cttitle)){
            cttitle = "";
        }

        if(manager == null) {
            getInstance();
        }

        //创建实例失败
        if(manager == null){
            SystemDebug.d(TAG, "manager is null in "+ JavaUtils._FUNC_());
            return  status;
        }
        SystemDebug.d(TAG, "manager is not null in " + JavaUtils._FUNC_());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(BaseWebActivity.DATA_URL, url);
        jsonObject.put(BaseWebActivity.DATA_TITLE,"活动详情");

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(BaseWebActivity.DATA_JSON_OBJECT, jsonObject.toString());
        // The record id is the request code, so each id gets its own PendingIntent;
        // FLAG_CANCEL_CURRENT means a second record with F_ID 7 cancels the first one's intent and
        // carries its own URL instead.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification note  = new Notification.Builder(context)
                .setTicker(ticker)
                //默认声音
                .setDefaults(Notification.DEFAULT_SOUND)
                //点击后自动消失
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.icon_alipay)
                .setContentTitle(cttitle).setContentText(cttext).setContentIntent(pendingIntent)
                .build();

        // Posting with an id already on screen updates that notification rather than adding a
        // second one.
        manager.notify(id, note);

        status = true;
        return status;
    }

}
