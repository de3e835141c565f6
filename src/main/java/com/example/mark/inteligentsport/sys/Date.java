/*
 * Converts date strings between patterns and formats today plus a day offset. Each call builds a
 * new Chinese-locale formatter, so no formatter instance is shared. An empty or null pattern falls
 * back to yyyyMMdd. Parse failures return the input unchanged, or -1, instead of throwing.
 */
package com.example.mark.inteligentsport.sys;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式转换; 空格式串表示 yyyyMMdd
 */
public class Date {
    private static final String DAY = "yyyyMMdd";

    public enum TYPE {
        /** yyyy-MM-dd */
        T4("yyyy-MM-dd"),
        /** yyyy-MM-dd HH:mm */
        T6("yyyy-MM-dd HH:mm");

        final String pattern;

        TYPE(String pattern) {
            this.pattern = pattern;
        }
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DAY : pattern, Locale.CHINA);
    }

    /** 服务器时间 yyyyMMdd 或 yyyyMMddHHmmss 转成 type 的格式 */
    public static String getFormatTime(TYPE type, String time) {
        // The source pattern is picked by length: a string of 14 or more characters is read with
        // hours, minutes and seconds, and a shorter one is read as a plain day.
        return getFormatTime(time, time.length() >= 14 ? "yyyyMMddHHmmss" : DAY, type.pattern);
    }

    public static String getFormatTime(String time, String from, String to) {
        try {
            return format(to).format(format(from).parse(time));
        } catch (ParseException e) {
            // On a parse failure the unconverted input is returned, so the caller still gets text
            // it can display.
            return time;
        }
    }

    public static String getFormatDate(java.util.Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static long getFormatMils(String time, String pattern) {
        try {
            return format(pattern).parse(time).getTime();
        } catch (ParseException e) {
            // -1 marks an unparseable string, so callers must check for it before using the result
            // as milliseconds.
            return -1;
        }
    }

    public static String getCurDate(String pattern) {
        return getSomeDay(pattern, 0);
    }

    /** 今天加 index 天 */
    public static String getSomeDay(String pattern, int index) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year boundaries, and a negative index gives past days.
        calendar.add(Calendar.DAY_OF_MONTH, index);
        return format(pattern).format(calendar.getTime());
    }
}
