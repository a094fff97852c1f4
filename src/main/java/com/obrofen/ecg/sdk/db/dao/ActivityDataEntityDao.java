/*
 * Maps ActivityDataEntity objects to the ACTIVITY_DATA_ENTITY table, whose _id column is the
 * SQLite row key and whose six other columns are text. DaoMaster drives the static create and drop
 * methods. The instance methods are callbacks of the greenDAO base class: bindValues fills insert
 * and update statements, readEntity and readKey turn cursor rows back into objects and keys, and
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.ActivityDataEntity;

/**
 * DAO for table "ACTIVITY_DATA_ENTITY".
 */
public class ActivityDataEntityDao extends de.greenrobot.dao.AbstractDao<ActivityDataEntity, Long> {

    public static final String TABLENAME = "ACTIVITY_DATA_ENTITY";

    /**
     * Properties of entity ActivityDataEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the column order in createTable and the cursor offsets in
         * readEntity. bindValues uses the same order shifted by one, because statement parameters
         * start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Activity_type = new Property(3, String.class, "activity_type", false, "ACTIVITY_TYPE");
        public final static Property Kcal = new Property(4, String.class, "kcal", false, "KCAL");
        public final static Property Occur_time = new Property(5, String.class, "occur_time", false, "OCCUR_TIME");
        public final static Property Record_id = new Property(6, String.class, "record_id", false, "RECORD_ID");
    }


    public ActivityDataEntityDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public ActivityDataEntityDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the row id, so an insert with a null id
        // gets a key assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_DATA_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: target_id
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"ACTIVITY_TYPE\" TEXT," + // 3: activity_type
                "\"KCAL\" TEXT," + // 4: kcal
                "\"OCCUR_TIME\" TEXT," + // 5: occur_time
                "\"RECORD_ID\" TEXT);"); // 6: record_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ActivityDataEntity entity) {
        // The statement is reused, and a null field skips its bind. Without this clear, the value
        // bound for the previous entity would be written into that column instead of NULL.
        stmt.clearBindings();
 
        // Parameter numbers follow column order: id is 1, target_id is 2, and so on up to
        // record_id at 7.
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
 
        String activity_type = entity.getActivity_type();
        if (activity_type != null) {
            stmt.bindString(4, activity_type);
        }
 
        String kcal = entity.getKcal();
        if (kcal != null) {
            stmt.bindString(5, kcal);
        }
 
        String occur_time = entity.getOccur_time();
        if (occur_time != null) {
            stmt.bindString(6, occur_time);
        }
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(7, record_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ActivityDataEntity entity) {
        // A null entity yields a null key rather than an exception, and an entity not yet inserted
        // also yields null from getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets inserts write the new row id back into the entity through
        // updateKeyAfterInsert.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ActivityDataEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code can
        // read rows whose columns do not start at 0. Each NULL column becomes null, not 0 or an
        // empty string.
        ActivityDataEntity entity = new ActivityDataEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activity_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // kcal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // occur_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // record_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActivityDataEntity entity, int offset) {
        // Fills an existing object instead of creating one. It reads the same seven positions as
        // the constructor form and must be kept in step with it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivity_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKcal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccur_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecord_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ActivityDataEntity entity, long rowId) {
        // rowId is the value SQLite returned for the insert. For example, inserting an entity with
        // a null id into an empty table gives 1, which is stored on the entity and returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
