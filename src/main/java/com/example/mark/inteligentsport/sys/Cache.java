/*
 * Holds one static record that one screen sets and another screen later reads.
 */
package com.example.mark.inteligentsport.sys;

import com.example.mark.inteligentsport.http.bean.A041_Recs;

/**
 * 界面间传递的缓存数据
 */
public class Cache {
    public static A041_Recs date_a041_recs;
}
