/*
 * Stores the action of the last received intent in action. A subclass calls super.onReceive first
 * and then branches on that field.
 */
package com.example.mark.inteligentsport.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 记下收到的广播动作, 子类在 super.onReceive 之后读 action
 */
public class BaseBroadCast extends BroadcastReceiver {
    public String action;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
    }
}
