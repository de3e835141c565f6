/*
 * Thin logging wrappers with a default tag. String.valueOf turns a null message into the text
 * "null".
 */
package com.example.mark.inteligentsport.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class SystemDebug {
    private static final String TAG = "inteligentsport";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
