/*
 * Holds the signed-in user as static state. The session fields come from preference keys that
 * PreferenceTool defines, while the profile record and settings are stored as JSON strings under
 * their own keys. init rebuilds both objects and refreshes the session, and isOnline re-reads the
 * session on every call. Call putAttribute after changing a001_rec or config, or the next init
 * will reload the old stored values.
 */
package com.example.mark.inteligentsport.sys;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.mark.inteligentsport.http.bean.A001_Rec;
import com.example.mark.inteligentsport.tool.PreferenceTool;

/**
 * 当前用户: 会话信息, 资料和本地设置
 */
public class User {
    private static final String A001_REC = "a001_rec";
    private static final String CONFIG = "config";

    public static String f_tel;
    public static String f_pid;
    public static String f_sign;
    public static A001_Rec a001_rec = new A001_Rec();
    public static Config config = new Config();

    /** 从本地存储重新读取用户; 存储清空后即为未登录的空用户 */
    public static void init() {
        SharedPreferences prefs = PreferenceTool.getPrefs();
        String rec = prefs.getString(A001_REC, null);
        String conf = prefs.getString(CONFIG, null);
        // A missing key yields a fresh empty object instead of null.
        a001_rec = rec == null ? new A001_Rec() : JSON.parseObject(rec, A001_Rec.class);
        config = conf == null ? new Config() : JSON.parseObject(conf, Config.class);
        isOnline();
    }

    /** 读取会话, 有 F_PID 和 F_SIGN 即在线 */
    public static boolean isOnline() {
        SharedPreferences prefs = PreferenceTool.getPrefs();
        f_tel = prefs.getString(PreferenceTool.F_TELEPHONE, null);
        f_pid = prefs.getString(PreferenceTool.F_PID, null);
        f_sign = prefs.getString(PreferenceTool.F_SIGN, null);
        // Both pid and sign must be non-empty; a stored phone number alone does not count as
        // signed in.
        return !TextUtils.isEmpty(f_pid) && !TextUtils.isEmpty(f_sign);
    }

    public static void putAttribute() {
        PreferenceTool.getEditor().putString(A001_REC, JSON.toJSONString(a001_rec))
                .putString(CONFIG, JSON.toJSONString(config)).commit();
    }

    public static class Config {
        /** 不再提示绑定车牌 */
        public boolean f_caridtip;
        private String F_mygym;

        public String getF_mygym() {
            return F_mygym;
        }

        public void setF_mygym(String f_mygym) {
            F_mygym = f_mygym;
        }
    }
}
