/*
 * Holds one app-private SharedPreferences file and a single shared Editor for it, both created by
 * init from the Context; the F_ constants name keys for common values. destroy clears every key
 * through that editor, so init must run before it.
 */
package com.example.mark.inteligentsport.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储对象轻量级版本
 */
public class PreferenceTool {

    /* 常用数据的名称 */
    public static final String F_TELEPHONE = "F_TELEPHONE";
    public static final String F_SIGN = "F_SIGN";
    public static final String F_PID = "F_PID";

    private static String TAG = "PreferenceTool";
    private static String TAG1 = TAG + "1";
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    public static void init(Context context){
        //创建本地存储文件
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 清空存储的数据
     */
    public static void destroy(){
        // commit writes to storage synchronously, unlike apply, so the cleared state is saved
        // before destroy returns.
        editor.clear().commit();
    }

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String TAG) {
        PreferenceTool.TAG = TAG;
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void setPrefs(SharedPreferences prefs) {
        PreferenceTool.prefs = prefs;
    }

    public static SharedPreferences.Editor getEditor() {
        return editor;
    }

    public static void setEditor(SharedPreferences.Editor editor) {
        PreferenceTool.editor = editor;
    }
}
