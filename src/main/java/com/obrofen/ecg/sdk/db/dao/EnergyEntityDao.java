/*
 * Maps EnergyEntity objects to rows of the eight-column ENERGY_ENTITY table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes fields into an
 * insert or update statement, and the readEntity methods rebuild or refresh entities from a
 * cursor. Every step is positional, so the Properties ordinals, column order, bind indexes
 * (ordinal plus one) and cursor offsets must move together. Only the id is numeric; the other
 * seven values are stored as TEXT.
 */
package com.obrofen.ecg.sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.entity.EnergyEntity;

/**
 * DAO for table "ENERGY_ENTITY".
 */
public class EnergyEntityDao extends AbstractDao<EnergyEntity, Long> {

    /**
     * Kept equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ENERGY_ENTITY";

    /**
     * Properties of entity EnergyEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Power = new Property(3, String.class, "power", false, "POWER");
        public final static Property Energy = new Property(4, String.class, "energy", false, "ENERGY");
        public final static Property Occur_time = new Property(5, String.class, "occur_time", false, "OCCUR_TIME");
        /**
         * Maps to the column "INDEX"; the double quotes in createTable are what let this SQL
         * keyword serve as a column name.
         */
        public final static Property Index = new Property(6, String.class, "index", false, "INDEX");
        public final static Property Record_id = new Property(7, String.class, "record_id", false, "RECORD_ID");
    }

    public EnergyEntityDao(DaoConfig config) {
        super(config);
    }

    public EnergyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid. The TEXT columns compare as strings in
        // SQL, so ordering by POWER puts "100" before "20".
        db.execSQL("CREATE TABLE " + constraint + "\"ENERGY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: target_id
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"POWER\" TEXT," + // 3: power
                "\"ENERGY\" TEXT," + // 4: energy
                "\"OCCUR_TIME\" TEXT," + // 5: occur_time
                "\"INDEX\" TEXT," + // 6: index
                "\"RECORD_ID\" TEXT);"); // 7: record_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping an absent table makes execSQL throw; either way, all
        // stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENERGY_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the eight fields at indexes 1 to 8 in column order, skipping nulls. Clearing the
     * statement first turns skipped fields into SQL NULL instead of leftovers from a previous
     * bind.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, EnergyEntity entity) {
        stmt.clearBindings();

        // A null id stays unbound, so SQLite picks the rowid on insert and updateKeyAfterInsert
        // copies it back.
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

        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(4, power);
        }

        String energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindString(5, energy);
        }

        String occur_time = entity.getOccur_time();
        if (occur_time != null) {
            stmt.bindString(6, occur_time);
        }

        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(7, index);
        }

        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(8, record_id);
        }
    }

    /**
     * Returns null for an SQL NULL key instead of getLong's 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads eight columns from offset onward into the constructor in ordinal order; with offset 8,
     * record_id comes from column 15.
     */
    @Override
    public EnergyEntity readEntity(Cursor cursor, int offset) {
        return new EnergyEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // power
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // energy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // occur_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // index
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // record_id
        );
    }

    /**
     * Refreshes an existing instance in place and sets a field to null wherever its column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, EnergyEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPower(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnergy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccur_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIndex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecord_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Stores the inserted row's id on the entity so later updates and deletes can find the row.
     */
    @Override
    protected Long updateKeyAfterInsert(EnergyEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(EnergyEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True because the entity is changed through setters after insert and on refresh.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
