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
    /**
     * Returns null when the class has no DAO; with a null condition every row is returned and the
     * varargs are ignored.
     */
    public static List getEntitysWithCond(Class s, WhereCondition w, WhereCondition... args){
        List<LZH001> list = null;
        AbstractDao dao = getDao(s);
        if (dao != null){
            if (w == null)
                list  = dao.queryBuilder().list();
            else
                list = dao.queryBuilder().where(w,args).list();
        }
        return list;
    }

    public static long insertOrReplace(Class s, Object obj){
        AbstractDao dao = getDao(s);
        return dao.insertOrReplace(obj);
    }

    /**
     * Only LZH001 is mapped; any other class gives null.
     */
    public static AbstractDao getDao(Class s){
        AbstractDao dao = null;
        if (s.equals(LZH001.class))
            dao = GreenOpenHelper.getLZH001Dao();
        return dao;
    }
}
