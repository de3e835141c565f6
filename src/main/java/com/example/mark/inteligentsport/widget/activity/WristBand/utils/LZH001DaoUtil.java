/*
 * Builds one LZH001 row from a date plus step, distance and energy totals, and upserts it through
 * the current session's DAO. The four-argument variant always stores the upload flag as false. If
 * the session or the DAO is missing, the method logs an error and returns without writing
 * anything.
 */
package com.example.mark.inteligentsport.widget.activity.WristBand.utils;

import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.greendao.model.DaoSession;
import com.example.mark.inteligentsport.greendao.model.LZH001;
import com.example.mark.inteligentsport.greendao.model.LZH001Dao;
import com.example.mark.inteligentsport.utils.SystemDebug;

/**
 * 对LZH001Dao 的操作
 */

public class LZH001DaoUtil {
    public static void insertOrReplaceLZH001(String date, long steps, long distance, long energy){
        insertOrReplaceLZH001WithUpload(date, steps, distance, energy, false);
    }
    public static void insertOrReplaceLZH001WithUpload(String date, long steps, long distance, long energy, Boolean upload){
        DaoSession session = GreenOpenHelper.getSession();
        // Without an open session nothing can be written, so the row is dropped after logging.
        if (session == null){
            SystemDebug.e("session is null onGetHisSp");
            return;
        }
        LZH001Dao dao = session.getLZH001Dao();
        if (dao == null) {
            SystemDebug.e("LZHOO1Dao is null onGetHisSp");
            return;
        }
        LZH001 his = new LZH001();
        his.setF_date(date);
        // The long totals are cast to int for the entity's fields, so only values within int range
        // are stored unchanged.
        his.setF_steps((int)steps);
        his.setF_distance((int)distance);
        his.setF_energy((int)energy);
        his.setF_upload(upload);
        // insertOrReplace overwrites a row that has the same key instead of failing on it.
        dao.insertOrReplace(his);
    }
}
