/*
 * Maps SportStatusEntity objects to rows of the SPORT_STATUS_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id kept in the _id column. createTable and dropTable
 * manage the schema, bindValues writes an entity into a reused insert or update statement, and
 * readKey and both readEntity methods rebuild keys and entities from cursor columns. All of them
 * rely on one column order (id, target_id, user_id, activity_type, occur_time), so a new column
 * has to go at the same position in Properties, the CREATE statement, the bind indices and the
 * cursor offsets.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.SportStatusEntity;

/**
 * DAO for table "SPORT_STATUS_ENTITY".
 */
public class SportStatusEntityDao extends AbstractDao<SportStatusEntity, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SPORT_STATUS_ENTITY";

    /**
     * Properties of entity SportStatusEntity.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it equals the cursor position relative to
         * offset and is one less than the bind index, so Id at 0 is bound at 1; only Id is flagged
         * as primary key and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Activity_type = new Property(3, String.class, "activity_type", false, "ACTIVITY_TYPE");
        public final static Property Occur_time = new Property(4, String.class, "occur_time", false, "OCCUR_TIME");
    }

    public SportStatusEntityDao(DaoConfig config) {
        super(config);
    }

    public SportStatusEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY it aliases the SQLite rowid, so a row
        // inserted without an id gets one assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_STATUS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: target_id
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"ACTIVITY_TYPE\" TEXT," + // 3: activity_type
                "\"OCCUR_TIME\" TEXT);"); // 4: occur_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_STATUS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SportStatusEntity entity) {
        // The statement is reused across entities and an unbound parameter reads as NULL, so
        // clearing first keeps a null field from inheriting the previous entity's value.
        stmt.clearBindings();

        // Each null field is skipped and so ends up as NULL in the row.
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

        String occur_time = entity.getOccur_time();
        if (occur_time != null) {
            stmt.bindString(5, occur_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor index of this table's first column; it is nonzero when these
        // columns follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportStatusEntity readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull so SQL NULL becomes Java null; with offset 3, id comes
        // from column 3 and occur_time from column 7.
        return new SportStatusEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activity_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // occur_time
        );
    }

    @Override
    public void readEntity(Cursor cursor, SportStatusEntity entity, int offset) {
        // Same column mapping as the constructing form, but writes into an existing instance,
        // replacing every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivity_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOccur_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SportStatusEntity entity, long rowId) {
        // Example: inserting an entity whose id is null yields a new rowid, say 12, which is
        // stored back into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportStatusEntity entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
