/*
 * Maps EcgEventEntity objects to rows of the ECG_EVENT_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the methods here when it inserts, loads or refreshes entities.
 * createTable and dropTable manage the 24-column schema. bindValues writes an entity's fields into
 * a prepared statement, and the two readEntity methods read them back from a cursor. All of these
 * work by position, not by name, so the Properties ordinals, the CREATE TABLE column order, the
 * bind indexes (ordinal plus one) and the cursor offsets must stay aligned. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity, and getKey returns it to the
 * base class.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.EcgEventEntity;

/**
 * DAO for table "ECG_EVENT_ENTITY".
 */
public class EcgEventEntityDao extends AbstractDao<EcgEventEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable; renaming one without the
     * others would point queries and schema at different tables.
     */
    public static final String TABLENAME = "ECG_EVENT_ENTITY";

    /**
     * Properties of entity EcgEventEntity.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to the "_id" column that createTable
         * declares INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Record_id = new Property(1, String.class, "record_id", false, "RECORD_ID");
        public final static Property _index = new Property(2, String.class, "_index", false, "_INDEX");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property Target_id = new Property(4, String.class, "target_id", false, "TARGET_ID");
        public final static Property Beat_count = new Property(5, String.class, "beat_count", false, "BEAT_COUNT");
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property Occur_datetime = new Property(7, String.class, "occur_datetime", false, "OCCUR_DATETIME");
        public final static Property Event_type = new Property(8, String.class, "event_type", false, "EVENT_TYPE");
        public final static Property Event_rr = new Property(9, String.class, "event_rr", false, "EVENT_RR");
        public final static Property Event_pr = new Property(10, String.class, "event_pr", false, "EVENT_PR");
        public final static Property Event_qrs = new Property(11, String.class, "event_qrs", false, "EVENT_QRS");
        public final static Property Event_qt = new Property(12, String.class, "event_qt", false, "EVENT_QT");
        public final static Property Event_st = new Property(13, String.class, "event_st", false, "EVENT_ST");
        public final static Property Encoded_ecg = new Property(14, String.class, "encoded_ecg", false, "ENCODED_ECG");
        public final static Property Occur_idx = new Property(15, String.class, "occur_idx", false, "OCCUR_IDX");
        public final static Property Anns = new Property(16, String.class, "anns", false, "ANNS");
        public final static Property Activity_type = new Property(17, String.class, "activity_type", false, "ACTIVITY_TYPE");
        public final static Property Event_name = new Property(18, String.class, "event_name", false, "EVENT_NAME");
        public final static Property Event_category = new Property(19, String.class, "event_category", false, "EVENT_CATEGORY");
        /**
         * The only non-String field besides the id: it is stored in an INTEGER column, bound with
         * bindLong and read with getInt.
         */
        public final static Property Is_alert = new Property(20, Integer.class, "is_alert", false, "IS_ALERT");
        public final static Property Alert_name = new Property(21, String.class, "alert_name", false, "ALERT_NAME");
        public final static Property Alert_level = new Property(22, String.class, "alert_level", false, "ALERT_LEVEL");
        public final static Property Start_idx = new Property(23, String.class, "start_idx", false, "START_IDX");
    }

    /**
     * Both constructors only forward to AbstractDao; the second also hands the owning DaoSession
     * to the base class.
     */
    public EcgEventEntityDao(DaoConfig config) {
        super(config);
    }

    public EcgEventEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched. With false, execSQL throws
        // an SQLException when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so a NULL id on
        // insert gets a fresh row number. Every other column except IS_ALERT is TEXT, so SQL
        // comparisons and ORDER BY on them are string-based; for example, "10" sorts before "9" in
        // BEAT_COUNT.
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_EVENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RECORD_ID\" TEXT," + // 1: record_id
                "\"_INDEX\" TEXT," + // 2: _index
                "\"USER_ID\" TEXT," + // 3: user_id
                "\"TARGET_ID\" TEXT," + // 4: target_id
                "\"BEAT_COUNT\" TEXT," + // 5: beat_count
                "\"DURATION\" TEXT," + // 6: duration
                "\"OCCUR_DATETIME\" TEXT," + // 7: occur_datetime
                "\"EVENT_TYPE\" TEXT," + // 8: event_type
                "\"EVENT_RR\" TEXT," + // 9: event_rr
                "\"EVENT_PR\" TEXT," + // 10: event_pr
                "\"EVENT_QRS\" TEXT," + // 11: event_qrs
                "\"EVENT_QT\" TEXT," + // 12: event_qt
                "\"EVENT_ST\" TEXT," + // 13: event_st
                "\"ENCODED_ECG\" TEXT," + // 14: encoded_ecg
                "\"OCCUR_IDX\" TEXT," + // 15: occur_idx
                "\"ANNS\" TEXT," + // 16: anns
                "\"ACTIVITY_TYPE\" TEXT," + // 17: activity_type
                "\"EVENT_NAME\" TEXT," + // 18: event_name
                "\"EVENT_CATEGORY\" TEXT," + // 19: event_category
                "\"IS_ALERT\" INTEGER," + // 20: is_alert
                "\"ALERT_NAME\" TEXT," + // 21: alert_name
                "\"ALERT_LEVEL\" TEXT," + // 22: alert_level
                "\"START_IDX\" TEXT);"); // 23: start_idx
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. Dropping deletes
        // every stored event row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_EVENT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's 24 placeholders in table-column order, so each bind index is the
     * property ordinal plus one: record_id (ordinal 1) goes to index 2, and start_idx (ordinal 23)
     * goes to index 24. Null fields are skipped rather than bound.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, EcgEventEntity entity) {
        // Because null fields are skipped, clearing first makes them go in as SQL NULL; on a
        // reused statement they would otherwise keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves index 1 NULL, so SQLite assigns the next rowid and updateKeyAfterInsert
        // later writes it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(2, record_id);
        }

        String _index = entity.get_index();
        if (_index != null) {
            stmt.bindString(3, _index);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(5, target_id);
        }

        String beat_count = entity.getBeat_count();
        if (beat_count != null) {
            stmt.bindString(6, beat_count);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }

        String occur_datetime = entity.getOccur_datetime();
        if (occur_datetime != null) {
            stmt.bindString(8, occur_datetime);
        }

        String event_type = entity.getEvent_type();
        if (event_type != null) {
            stmt.bindString(9, event_type);
        }

        String event_rr = entity.getEvent_rr();
        if (event_rr != null) {
            stmt.bindString(10, event_rr);
        }

        String event_pr = entity.getEvent_pr();
        if (event_pr != null) {
            stmt.bindString(11, event_pr);
        }

        String event_qrs = entity.getEvent_qrs();
        if (event_qrs != null) {
            stmt.bindString(12, event_qrs);
        }

        String event_qt = entity.getEvent_qt();
        if (event_qt != null) {
            stmt.bindString(13, event_qt);
        }

        String event_st = entity.getEvent_st();
        if (event_st != null) {
            stmt.bindString(14, event_st);
        }

        String encoded_ecg = entity.getEncoded_ecg();
        if (encoded_ecg != null) {
            stmt.bindString(15, encoded_ecg);
        }

        String occur_idx = entity.getOccur_idx();
        if (occur_idx != null) {
            stmt.bindString(16, occur_idx);
        }

        String anns = entity.getAnns();
        if (anns != null) {
            stmt.bindString(17, anns);
        }

        String activity_type = entity.getActivity_type();
        if (activity_type != null) {
            stmt.bindString(18, activity_type);
        }

        String event_name = entity.getEvent_name();
        if (event_name != null) {
            stmt.bindString(19, event_name);
        }

        String event_category = entity.getEvent_category();
        if (event_category != null) {
            stmt.bindString(20, event_category);
        }

        Integer is_alert = entity.getIs_alert();
        if (is_alert != null) {
            // The Integer is unboxed and widened to long; a null is skipped above, so unboxing
            // never throws here.
            stmt.bindLong(21, is_alert);
        }

        String alert_name = entity.getAlert_name();
        if (alert_name != null) {
            stmt.bindString(22, alert_name);
        }

        String alert_level = entity.getAlert_level();
        if (alert_level != null) {
            stmt.bindString(23, alert_level);
        }

        String start_idx = entity.getStart_idx();
        if (start_idx != null) {
            stmt.bindString(24, start_idx);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when it holds SQL NULL rather than
     * the 0 that getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from 24 consecutive cursor columns starting at offset, passing them in
     * the constructor's parameter order, which must equal the ordinal order. The offset lets the
     * same layout be read from further along a wider row. For example, with offset 24, is_alert
     * comes from cursor column 44. Each NULL column becomes a Java null.
     */
    @Override
    public EcgEventEntity readEntity(Cursor cursor, int offset) {
        return new EcgEventEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // record_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // _index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // target_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beat_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // occur_datetime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // event_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // event_rr
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // event_pr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // event_qrs
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // event_qt
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // event_st
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // encoded_ecg
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // occur_idx
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // anns
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // activity_type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // event_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // event_category
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // is_alert
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // alert_name
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // alert_level
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // start_idx
        );
    }

    /**
     * Overwrites every field of an existing instance from the same column layout as the
     * constructor-based readEntity. A NULL column sets the field to null instead of leaving its
     * old value.
     */
    @Override
    public void readEntity(Cursor cursor, EcgEventEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecord_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.set_index(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeat_count(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOccur_datetime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEvent_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEvent_rr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEvent_pr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEvent_qrs(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEvent_qt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEvent_st(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEncoded_ecg(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOccur_idx(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAnns(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setActivity_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEvent_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEvent_category(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // getInt is used because the field is an Integer; the column only ever receives values
        // written from an Integer by bindValues.
        entity.setIs_alert(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAlert_name(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAlert_level(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setStart_idx(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    /**
     * Receives the rowid SQLite assigned on insert (or the id that was bound) and stores it on the
     * entity, so the object can later be updated or deleted by key.
     */
    @Override
    protected Long updateKeyAfterInsert(EcgEventEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(EcgEventEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells the base class that instances are mutable, which the setId call above
     * and the in-place readEntity depend on.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
