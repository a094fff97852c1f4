/*
 * Maps UploadRequestEntity objects to rows of the UPLOAD_REQUEST_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id in the _id column. The static createTable and
 * dropTable manage the schema, bindValues fills a reused statement from an entity, and readKey and
 * the two readEntity methods turn cursor columns back into keys and entities. The seven columns
 * (id, priority, url, params, type, isExec, last_exec_time) share one order across Properties, the
 * CREATE statement, the 1-based bind indices and the 0-based cursor offsets, so any schema change
 * has to keep all four in step.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.UploadRequestEntity;

/**
 * DAO for table "UPLOAD_REQUEST_ENTITY".
 */
public class UploadRequestEntityDao extends AbstractDao<UploadRequestEntity, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_REQUEST_ENTITY";

    /**
     * Properties of entity UploadRequestEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give each column's cursor position relative to offset; adding one gives
         * its bind index, so LAST_EXEC_TIME at 6 is bound at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Priority = new Property(1, Integer.class, "priority", false, "PRIORITY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Params = new Property(3, String.class, "params", false, "PARAMS");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property IsExec = new Property(5, Integer.class, "isExec", false, "IS_EXEC");
        public final static Property Last_exec_time = new Property(6, Long.class, "last_exec_time", false, "LAST_EXEC_TIME");
    }

    public UploadRequestEntityDao(DaoConfig config) {
        super(config);
    }

    public UploadRequestEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so an insert without an id lets SQLite
        // pick one; PRIORITY and IS_EXEC are INTEGER columns read back with getInt, LAST_EXEC_TIME
        // with getLong.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_REQUEST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRIORITY\" INTEGER," + // 1: priority
                "\"URL\" TEXT," + // 2: url
                "\"PARAMS\" TEXT," + // 3: params
                "\"TYPE\" TEXT," + // 4: type
                "\"IS_EXEC\" INTEGER," + // 5: isExec
                "\"LAST_EXEC_TIME\" INTEGER);"); // 6: last_exec_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_REQUEST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadRequestEntity entity) {
        // Clearing is needed because the statement is reused and unbound parameters read as NULL;
        // without it a null field would keep the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The Integer is widened to long for bindLong and read back with getInt, so any int value
        // makes the round trip unchanged.
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(2, priority);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        // Widened to long the same way as priority; any int value survives the round trip.
        Integer isExec = entity.getIsExec();
        if (isExec != null) {
            stmt.bindLong(6, isExec);
        }

        Long last_exec_time = entity.getLast_exec_time();
        if (last_exec_time != null) {
            stmt.bindLong(7, last_exec_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's columns begin in the cursor, nonzero when they follow other
        // columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadRequestEntity readEntity(Cursor cursor, int offset) {
        // isNull turns each SQL NULL into Java null; with offset 2, priority comes from column 3
        // and last_exec_time from column 8.
        return new UploadRequestEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // priority
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // params
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isExec
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // last_exec_time
        );
    }

    @Override
    public void readEntity(Cursor cursor, UploadRequestEntity entity, int offset) {
        // Fills an existing instance with the same mapping, overwriting every field including the
        // id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPriority(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsExec(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLast_exec_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(UploadRequestEntity entity, long rowId) {
        // Example: an entity inserted with a null id and given rowid 40 leaves this method with id
        // 40, which becomes its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadRequestEntity entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
