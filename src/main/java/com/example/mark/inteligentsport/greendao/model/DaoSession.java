/*
 * Gives each session its own LZH001Dao, built from a copy of the master's config with the
 * session's identity scope applied.
 */
package com.example.mark.inteligentsport.greendao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final LZH001Dao lZH001Dao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set below local to this session instead of changing the
        // shared config in the master's map.
        DaoConfig config = daoConfigMap.get(LZH001Dao.class).clone();
        config.initIdentityScope(type);
        lZH001Dao = new LZH001Dao(config, this);
        registerDao(LZH001.class, lZH001Dao);
    }

    public LZH001Dao getLZH001Dao() {
        return lZH001Dao;
    }
}
