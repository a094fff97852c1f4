/*
 * Maps AlarmEntity objects to the ALARM_ENTITY table. _id is the SQLite row key, eight fields are
 * stored as text and three Boolean fields as integers. DaoMaster calls the static create and drop
 * methods. The greenDAO base class calls bindValues when writing, readEntity and readKey when
 * reading cursor rows, and updateKeyAfterInsert after an insert. The Properties ordinals, the
 * CREATE statement, the bind positions and the cursor offsets share one column order, so adding or
 * moving a field means changing all four together.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.AlarmEntity;

/**
 * DAO for table "ALARM_ENTITY".
 */
public class AlarmEntityDao extends de.greenrobot.dao.AbstractDao<AlarmEntity, Long> {

    public static final String TABLENAME = "ALARM_ENTITY";

    /**
     * Properties of entity AlarmEntity.
     */
    public static class Properties {
        /**
         * Vibrate, Active and IsSet are the Boolean properties. The rest besides Id are strings,
         * including Time, RepeatDays and DetailList, so any parsing of those values happens
         * outside this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotifyId = new Property(1, String.class, "notifyId", false, "NOTIFY_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property RepeatDays = new Property(5, String.class, "repeatDays", false, "REPEAT_DAYS");
        public final static Property DetailList = new Property(6, String.class, "detailList", false, "DETAIL_LIST");
        public final static Property Vibrate = new Property(7, Boolean.class, "vibrate", false, "VIBRATE");
        public final static Property Sound = new Property(8, String.class, "sound", false, "SOUND");
        public final static Property Interval = new Property(9, String.class, "interval", false, "INTERVAL");
        public final static Property Active = new Property(10, Boolean.class, "active", false, "ACTIVE");
        public final static Property IsSet = new Property(11, Boolean.class, "isSet", false, "IS_SET");
    }


    public AlarmEntityDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public AlarmEntityDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans become INTEGER columns because SQLite has no Boolean type. With ifNotExists
        // false, the statement fails if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTIFY_ID\" TEXT," + // 1: notifyId
                "\"TYPE\" TEXT," + // 2: type
                "\"DESC\" TEXT," + // 3: desc
                "\"TIME\" TEXT," + // 4: time
                "\"REPEAT_DAYS\" TEXT," + // 5: repeatDays
                "\"DETAIL_LIST\" TEXT," + // 6: detailList
                "\"VIBRATE\" INTEGER," + // 7: vibrate
                "\"SOUND\" TEXT," + // 8: sound
                "\"INTERVAL\" TEXT," + // 9: interval
                "\"ACTIVE\" INTEGER," + // 10: active
                "\"IS_SET\" INTEGER);"); // 11: isSet
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmEntity entity) {
        // The statement is reused across entities, so it is reset before binding. A null field
        // leaves its parameter unbound, and it stores NULL only because of this clear.
        stmt.clearBindings();
 
        // Bind position is the property ordinal plus one: id at 1, notifyId at 2, and so on up to
        // isSet at 12.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String notifyId = entity.getNotifyId();
        if (notifyId != null) {
            stmt.bindString(2, notifyId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String repeatDays = entity.getRepeatDays();
        if (repeatDays != null) {
            stmt.bindString(6, repeatDays);
        }
 
        String detailList = entity.getDetailList();
        if (detailList != null) {
            stmt.bindString(7, detailList);
        }
 
        // A Boolean is stored as 1 or 0; for example, vibrate true binds 1 at position 8. Null
        // binds nothing, so the column holds NULL, a third state distinct from false.
        Boolean vibrate = entity.getVibrate();
        if (vibrate != null) {
            stmt.bindLong(8, vibrate ? 1L: 0L);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(9, sound);
        }
 
        String interval = entity.getInterval();
        if (interval != null) {
            stmt.bindString(10, interval);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(11, active ? 1L: 0L);
        }
 
        Boolean isSet = entity.getIsSet();
        if (isSet != null) {
            stmt.bindLong(12, isSet ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AlarmEntity entity) {
        // A null entity gives a null key, and an unsaved entity whose id is null also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class write the row id that SQLite assigns back into inserted
        // entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public AlarmEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and each read is guarded
        // by isNull so NULL columns stay null. Integer columns turn back into Boolean by testing
        // for nonzero: a stored 1 reads as true, 0 as false, and any other nonzero value also as
        // true.
        AlarmEntity entity = new AlarmEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notifyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // repeatDays
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detailList
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // vibrate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sound
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // interval
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // active
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isSet
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // Boolean conversion as the constructor form, so a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotifyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepeatDays(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetailList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVibrate(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSound(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInterval(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActive(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsSet(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlarmEntity entity, long rowId) {
        // Stores SQLite's row id on the entity. For example, an insert with a null id into an
        // empty table gets 1, which becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the column at the offset is read, since _id is the sole key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
