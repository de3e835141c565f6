/*
 * Generic greenDAO helpers that look up the DAO for an entity class and then query or upsert
 * through it. getDao maps only LZH001 to a DAO and returns null for any other class.
 * getEntitysWithCond passes that null on as its result.
 */
package com.example.mark.inteligentsport.widget.activity.WristBand.utils;

import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.greendao.model.LZH001;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Dao 的 公用 方法
 */

public class DaoUtil {
    public static List getEntitysWithCond(Class entityClass, WhereCondition cond, WhereCondition... args){
        List<LZH001> list = null;
        AbstractDao dao = getDao(entityClass);
        if (dao != null){
            // A null cond skips the where clause and lists every row, so the extra conditions in
            // args are used only together with cond.
            if (cond == null)
                list  = dao.queryBuilder().list();
            else
                list = dao.queryBuilder().where(cond,args).list();
        }
        return list;
    }

    public static long insertOrReplace(Class entityClass, Object obj){
        AbstractDao dao = getDao(entityClass);
        return dao.insertOrReplace(obj);
    }

    public static AbstractDao getDao(Class entityClass){
        AbstractDao dao = null;
        // Only LZH001 is recognised; an unmapped class leaves dao null.
        if (entityClass.equals(LZH001.class))
            dao = GreenOpenHelper.getLZH001Dao();
        return dao;
    }
}
