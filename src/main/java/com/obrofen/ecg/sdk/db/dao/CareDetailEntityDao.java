/*
 * Maps CareDetailEntity objects to rows of the CARE_DETAIL_ENTITY table for the greenDAO base
 * class. The Properties ordinals, the createTable columns, the 1-based bind indexes and the
 * 0-based cursor offsets all follow the order id, user id, target id, detail data, and must change
 * together. Inserting an entity without an id lets SQLite assign one, which updateKeyAfterInsert
 * copies back.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.CareDetailEntity;

/**
 * DAO for table "CARE_DETAIL_ENTITY".
 */
public class CareDetailEntityDao extends AbstractDao<CareDetailEntity, Long> {

    public static final String TABLENAME = "CARE_DETAIL_ENTITY";

    /**
     * Properties of entity CareDetailEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in _id; the other properties map camel-case fields
         * to upper-case columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property DetailData = new Property(3, String.class, "detailData", false, "DETAIL_DATA");
    }

    public CareDetailEntityDao(DaoConfig config) {
        super(config);
    }

    public CareDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid; the detail data is kept whole in one TEXT
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"CARE_DETAIL_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"DETAIL_DATA\" TEXT);"); // 3: detailData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARE_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CareDetailEntity entity) {
        // Cleared so that a null field binds SQL NULL rather than whatever the reused statement
        // held from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }

        String detailData = entity.getDetailData();
        if (detailData != null) {
            stmt.bindString(4, detailData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset; SQL NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CareDetailEntity readEntity(Cursor cursor, int offset) {
        // The offsets offset + 0 to offset + 3 follow the Properties ordinals.
        return new CareDetailEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // detailData
        );
    }

    @Override
    public void readEntity(Cursor cursor, CareDetailEntity entity, int offset) {
        // Overwrites every field, so a null column clears a value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetailData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CareDetailEntity entity, long rowId) {
        // The rowid from the insert becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CareDetailEntity entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
