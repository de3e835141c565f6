/*
 * Turns phone call state changes into broadcasts sent only to this app. init stores the Context,
 * fetches TelephonyManager and registers an OnePhoneStateListener for call state. On each change
 * the listener builds an intent: ringing gives TEL_CALL_INCOME with the caller's number under
 * TEL_INCOME_NUM, and idle and off-hook both give TEL_CALL_END.
 */
package com.example.mark.inteligentsport.tool;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TelephoneManager {


    private static final String TAG = "TelephoneManager";

    /* 类属性 */
    public static TelephonyManager telephonyManager;
    public static final String TEL_CALL_INCOME = "TEL_CALL_INCOME";
    public static final String TEL_CALL_END = "TEL_CALL_END";
    public static final String TEL_INCOME_NUM = "TEL_INCOME_NUM";

    /**
     * Holds the platform's SMS-received broadcast action name.
     */
    public static final String SMS_CALL_INCOME = "android.provider.Telephony.SMS_RECEIVED";

    private static Context context = null;

    public static void init(Context context){
        TelephoneManager.context = context;
        //通过TelephonyManager服务监听电话状态
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created inline and no reference to it is kept; each further init call
        // registers another listener, so every state change would then be broadcast once per
        // registration.
        telephonyManager.listen(new OnePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 电话状态监听
     */
    static class OnePhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Intent intent = null;
                Log.i(TAG,"[Listener]电话号码:" + incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i(TAG,"[Listener]等待接电话:" + incomingNumber);
                        intent = new Intent(TEL_CALL_INCOME);
                        intent.putExtra(TEL_INCOME_NUM, incomingNumber);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i(TAG,"[Listener]电话挂断:" + incomingNumber);
                        intent = new Intent(TEL_CALL_END);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i(TAG,"[Listener]通话中:" + incomingNumber);
                        // Off-hook, when a call is answered or dialled, also sends TEL_CALL_END,
                        // so receivers learn that ringing stopped, not that the call ended.
                        intent = new Intent(TEL_CALL_END);
                        break;
                    default:
                        break;
                }
                // Any other state leaves intent null, and nothing is broadcast.
                if (intent == null) return;
                //发送广播
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
        }
    }
}
