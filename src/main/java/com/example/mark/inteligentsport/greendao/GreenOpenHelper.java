/*
 * Opens the app's SQLite file through greenDAO and keeps one DaoSession in a static field for the
 * rest of the app. init must run once before getSession, getLZH001Dao, dropAllTables or
 * createAllTables, because they all read that field and would meet a null session otherwise.
 * SQLiteOpenHelper calls onCreate or onUpgrade while init opens the writable database.
 */
package com.example.mark.inteligentsport.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.mark.inteligentsport.greendao.model.DaoMaster;
import com.example.mark.inteligentsport.greendao.model.DaoSession;
import com.example.mark.inteligentsport.greendao.model.LZH001Dao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 本地数据库(greenDAO)的入口
 */
public class GreenOpenHelper extends SQLiteOpenHelper {
    private static DaoSession session;

    private GreenOpenHelper(Context context) {
        super(context, "inteligentsport.db", null, DaoMaster.SCHEMA_VERSION);
    }

    public static void init(Context context) {
        SQLiteDatabase db = new GreenOpenHelper(context).getWritableDatabase();
        // IdentityScopeType.None turns off entity caching, so each query builds fresh LZH001
        // objects.
        session = new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops the table and rebuilds it empty, so stored daily records
        // are lost rather than migrated.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    public static DaoSession getSession() {
        return session;
    }

    public static LZH001Dao getLZH001Dao() {
        return session.getLZH001Dao();
    }

    public static void dropAllTables() {
        DaoMaster.dropAllTables(session.getDatabase(), true);
    }

    public static void createAllTables() {
        DaoMaster.createAllTables(session.getDatabase(), true);
    }
}
