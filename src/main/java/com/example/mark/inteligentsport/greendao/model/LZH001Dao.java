/*
 * Maps LZH001 objects to the LZH001 table for greenDAO. The static methods build or remove the
 * table, bindValues writes an entity into a prepared statement, and readKey and the readEntity
 * pair read a cursor row back. The CREATE statement, the Properties ordinals, the bind indexes 1
 * to 5 and the cursor offsets 0 to 4 all share one column order, so a new column must go at the
 * same position in all four. The date string is the key, so no row id is used.
 */
package com.example.mark.inteligentsport.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LZH001Dao extends AbstractDao<LZH001, String> {
    public static final String TABLENAME = "LZH001";

    public static class Properties {
        public final static Property F_date = new Property(0, String.class, "F_date", true, "F_DATE");
        public final static Property F_steps = new Property(1, int.class, "F_steps", false, "F_STEPS");
        public final static Property F_distance = new Property(2, int.class, "F_distance", false, "F_DISTANCE");
        public final static Property F_energy = new Property(3, int.class, "F_energy", false, "F_ENERGY");
        public final static Property F_upload = new Property(4, boolean.class, "F_upload", false, "F_UPLOAD");
    }

    public LZH001Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LZH001\" ("
                + "\"F_DATE\" TEXT PRIMARY KEY NOT NULL,"
                + "\"F_STEPS\" INTEGER NOT NULL,"
                + "\"F_DISTANCE\" INTEGER NOT NULL,"
                + "\"F_ENERGY\" INTEGER NOT NULL,"
                + "\"F_UPLOAD\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LZH001\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LZH001 entity) {
        // Clearing first stops values bound for a previous entity from staying on a reused
        // statement.
        stmt.clearBindings();
        stmt.bindString(1, entity.getF_date());
        stmt.bindLong(2, entity.getF_steps());
        stmt.bindLong(3, entity.getF_distance());
        stmt.bindLong(4, entity.getF_energy());
        stmt.bindLong(5, entity.getF_upload() ? 1L : 0L);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected LZH001 readEntity(Cursor cursor, int offset) {
        LZH001 entity = new LZH001();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, LZH001 entity, int offset) {
        entity.setF_date(cursor.getString(offset));
        entity.setF_steps(cursor.getInt(offset + 1));
        entity.setF_distance(cursor.getInt(offset + 2));
        entity.setF_energy(cursor.getInt(offset + 3));
        // Any non-zero stored value reads back as true, which matches the 1 or 0 that bindValues
        // writes.
        entity.setF_upload(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(LZH001 entity, long rowId) {
        // The rowId is ignored because the text date is the key, and the entity already holds it.
        return entity.getF_date();
    }

    @Override
    protected String getKey(LZH001 entity) {
        return entity == null ? null : entity.getF_date();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
