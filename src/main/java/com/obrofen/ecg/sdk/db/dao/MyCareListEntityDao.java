/*
 * Maps MyCareListEntity objects to the seven-column MY_CARE_LIST_ENTITY table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues fills a statement from an
 * entity, and the readEntity methods load or refresh entities from a cursor row. Field names are
 * camelCase while columns are upper snake case (headUrl to HEAD_URL), and the mapping lives only
 * in Properties and createTable. Columns are matched by position, so ordinals, bind indexes and
 * cursor offsets must stay in step.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.MyCareListEntity;

/**
 * DAO for table "MY_CARE_LIST_ENTITY".
 */
public class MyCareListEntityDao extends AbstractDao<MyCareListEntity, Long> {

    /**
     * Must equal the table name written into the CREATE and DROP statements.
     */
    public static final String TABLENAME = "MY_CARE_LIST_ENTITY";

    /**
     * Properties of entity MyCareListEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property HeadUrl = new Property(2, String.class, "headUrl", false, "HEAD_URL");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property TargetId = new Property(4, String.class, "targetId", false, "TARGET_ID");
        /**
         * Stored as INTEGER, unlike the other non-key fields, so it goes through bindLong and
         * getInt.
         */
        public final static Property IsSelf = new Property(5, Integer.class, "isSelf", false, "IS_SELF");
        public final static Property Indicates = new Property(6, String.class, "indicates", false, "INDICATES");
    }

    public MyCareListEntityDao(DaoConfig config) {
        super(config);
    }

    public MyCareListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // false makes execSQL throw if the table already exists; true leaves an existing table as
        // it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY becomes the rowid alias, so an unbound id is filled in by
        // SQLite on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_CARE_LIST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"HEAD_URL\" TEXT," + // 2: headUrl
                "\"USER_ID\" TEXT," + // 3: userId
                "\"TARGET_ID\" TEXT," + // 4: targetId
                "\"IS_SELF\" INTEGER," + // 5: isSelf
                "\"INDICATES\" TEXT);"); // 6: indicates
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_CARE_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds seven values at indexes 1 to 7 and skips nulls; clearBindings first makes those
     * skipped slots NULL rather than values from an earlier entity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyCareListEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(3, headUrl);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }

        Integer isSelf = entity.getIsSelf();
        if (isSelf != null) {
            // The Integer is unboxed and widened to long; a null never reaches here because of the
            // check above.
            stmt.bindLong(6, isSelf);
        }

        String indicates = entity.getIndicates();
        if (indicates != null) {
            stmt.bindString(7, indicates);
        }
    }

    /**
     * SQL NULL yields null instead of getLong's 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Constructor arguments follow ordinal order; a nonzero offset reads the same layout further
     * along a wider row, e.g. offset 7 puts indicates at column 13.
     */
    @Override
    public MyCareListEntity readEntity(Cursor cursor, int offset) {
        return new MyCareListEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isSelf
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // indicates
        );
    }

    /**
     * Overwrites all seven fields of an existing instance, nulling any whose column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MyCareListEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelf(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIndicates(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Writes the inserted rowid into the entity so it can be found by key afterwards.
     */
    @Override
    protected Long updateKeyAfterInsert(MyCareListEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or one whose id has not been assigned yet.
     */
    @Override
    public Long getKey(MyCareListEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True because ids and refreshed values are written into existing instances through setters.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
