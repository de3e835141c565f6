/*
 * Rounds to the nearest cent, so 19.99 yuan becomes 1999 despite float error.
 */
package com.example.mark.inteligentsport.sys;

/**
 * 金额(元)转成以分为单位的整数
 */
public class FloatUtils {
    public static int getInt(float yuan) {
        return Math.round(yuan * 100);
    }
}
