/*
 * Maps BreathEntity objects to rows of the BREATH_ENTITY table for the greenDAO base class.
 * Properties gives each field's column ordinal and name, createTable and dropTable manage the
 * table, bindValues writes an entity into a prepared statement, and readKey and the readEntity
 * methods read a row back from a cursor. All of them rely on one column order, id first and then
 * the six text fields, so a new column must go in the same place in each.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.BreathEntity;

/**
 * DAO for table "BREATH_ENTITY".
 */
public class BreathEntityDao extends AbstractDao<BreathEntity, Long> {

    public static final String TABLENAME = "BREATH_ENTITY";

    /**
     * Properties of entity BreathEntity.
     */
    public static class Properties {
        /**
         * Property arguments are the column ordinal, Java type, field name, primary-key flag and
         * SQL column name; the ordinal must match the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        /**
         * Rate and time are TEXT like the other columns, so SQL compares and sorts them as
         * strings, e.g. "10" before "9".
         */
        public final static Property Breath_rate = new Property(3, String.class, "breath_rate", false, "BREATH_RATE");
        public final static Property Occur_time = new Property(4, String.class, "occur_time", false, "OCCUR_TIME");
        public final static Property _index = new Property(5, String.class, "_index", false, "_INDEX");
        public final static Property Record_id = new Property(6, String.class, "record_id", false, "RECORD_ID");
    }

    public BreathEntityDao(DaoConfig config) {
        super(config);
    }

    public BreathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid. With true, creating a table that
        // already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, an alias of the SQLite rowid, so an insert with no id bound
        // gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"BREATH_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: target_id
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"BREATH_RATE\" TEXT," + // 3: breath_rate
                "\"OCCUR_TIME\" TEXT," + // 4: occur_time
                "\"_INDEX\" TEXT," + // 5: _index
                "\"RECORD_ID\" TEXT);"); // 6: record_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BREATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BreathEntity entity) {
        // The statement is reused, so clearing comes first: a null field is left unbound and binds
        // SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties ordinals. A null id leaves _id
            // unbound, so SQLite picks it.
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

        String breath_rate = entity.getBreath_rate();
        if (breath_rate != null) {
            stmt.bindString(4, breath_rate);
        }

        String occur_time = entity.getOccur_time();
        if (occur_time != null) {
            stmt.bindString(5, occur_time);
        }

        String _index = entity.get_index();
        if (_index != null) {
            stmt.bindString(6, _index);
        }

        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(7, record_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code can read
        // rows whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BreathEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, turning SQL NULL into null field by field.
        return new BreathEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // breath_rate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // occur_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _index
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // record_id
        );
    }

    @Override
    public void readEntity(Cursor cursor, BreathEntity entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructing variant, so nulls in the row clear earlier values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBreath_rate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOccur_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_index(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecord_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(BreathEntity entity, long rowId) {
        // Writes the rowid SQLite assigned on insert back into the entity, so the entity holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BreathEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
