/*
 * Maps RREntity objects to the eight-column RRENTITY table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, bindValues copies an entity into a prepared statement, and the
 * readEntity methods rebuild or refresh entities from a cursor. Every method addresses columns by
 * position, so the Properties ordinals, the column order in createTable, the bind indexes (ordinal
 * plus one) and the cursor offsets must stay aligned. After an insert, the generated rowid flows
 * back into the entity through updateKeyAfterInsert.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.RREntity;

/**
 * DAO for table "RRENTITY".
 */
public class RREntityDao extends AbstractDao<RREntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "RRENTITY";

    /**
     * Properties of entity RREntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Rrpeak_value = new Property(3, String.class, "rrpeak_value", false, "RRPEAK_VALUE");
        public final static Property Ann = new Property(4, String.class, "ann", false, "ANN");
        public final static Property Occur_datetime = new Property(5, String.class, "occur_datetime", false, "OCCUR_DATETIME");
        public final static Property _index = new Property(6, String.class, "_index", false, "_INDEX");
        public final static Property Record_id = new Property(7, String.class, "record_id", false, "RECORD_ID");
    }

    public RREntityDao(DaoConfig config) {
        super(config);
    }

    public RREntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept; with false, execSQL throws if it is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the rowid. The remaining seven columns are TEXT, so
        // SQL ordering on them is by string, putting "1000" before "900" in RRPEAK_VALUE.
        db.execSQL("CREATE TABLE " + constraint + "\"RRENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: target_id
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"RRPEAK_VALUE\" TEXT," + // 3: rrpeak_value
                "\"ANN\" TEXT," + // 4: ann
                "\"OCCUR_DATETIME\" TEXT," + // 5: occur_datetime
                "\"_INDEX\" TEXT," + // 6: _index
                "\"RECORD_ID\" TEXT);"); // 7: record_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL; a successful drop
        // removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RRENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds eight values at indexes 1 to 8 in column order, skipping nulls. clearBindings first
     * ensures those skipped slots are SQL NULL rather than a previous entity's values.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RREntity entity) {
        stmt.clearBindings();

        // An unbound id leaves the key to SQLite, which assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(2, target_id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }

        String rrpeak_value = entity.getRrpeak_value();
        if (rrpeak_value != null) {
            stmt.bindString(4, rrpeak_value);
        }

        String ann = entity.getAnn();
        if (ann != null) {
            stmt.bindString(5, ann);
        }

        String occur_datetime = entity.getOccur_datetime();
        if (occur_datetime != null) {
            stmt.bindString(6, occur_datetime);
        }

        String _index = entity.get_index();
        if (_index != null) {
            stmt.bindString(7, _index);
        }

        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(8, record_id);
        }
    }

    /**
     * Returns null for an SQL NULL key rather than getLong's 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Passes eight columns from offset onward to the constructor in ordinal order; with offset 8,
     * occur_datetime is read from column 13.
     */
    @Override
    public RREntity readEntity(Cursor cursor, int offset) {
        return new RREntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rrpeak_value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ann
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // occur_datetime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _index
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // record_id
        );
    }

    /**
     * Overwrites every field of an existing instance and sets a field to null where its column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, RREntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRrpeak_value(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccur_datetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.set_index(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecord_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Copies the inserted row's id into the entity so it can be updated or deleted by key later.
     */
    @Override
    protected Long updateKeyAfterInsert(RREntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity and for an entity not yet inserted.
     */
    @Override
    public Long getKey(RREntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True because the id and refreshed fields are written into existing instances through
     * setters.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
