/*
 * Defines a database schema of ten entity tables at version 2 and builds DAO sessions over one
 * open SQLiteDatabase. The static create and drop methods call each DAO's own table statement. The
 * constructor registers each DAO class so its configuration lands in the inherited daoConfigMap,
 * and createDaoSession hands that map to a new DaoSession. The nested helpers hook table creation
 * and upgrades into Android's SQLiteOpenHelper lifecycle, so a database opened through them has
 * its tables before a DaoMaster is built on it.
 */
package com.obrofen.ecg.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoSession;

import com.obrofen.ecg.sdk.db.dao.ActivityDataEntityDao;
import com.obrofen.ecg.sdk.db.dao.AlarmEntityDao;
import com.obrofen.ecg.sdk.db.dao.BreathEntityDao;
import com.obrofen.ecg.sdk.db.dao.CareDetailEntityDao;
import com.obrofen.ecg.sdk.db.dao.EcgEventEntityDao;
import com.obrofen.ecg.sdk.db.dao.EnergyEntityDao;
import com.obrofen.ecg.sdk.db.dao.MyCareListEntityDao;
import com.obrofen.ecg.sdk.db.dao.RREntityDao;
import com.obrofen.ecg.sdk.db.dao.SportStatusEntityDao;
import com.obrofen.ecg.sdk.db.dao.UploadRequestEntityDao;

public class DaoMaster extends de.greenrobot.dao.AbstractDaoMaster {
	/**
	 * Passed both to SQLiteOpenHelper and to the base DAO master. Raising it makes Android call
	 * onUpgrade on existing databases, which with DevOpenHelper erases every table: an installed
	 * version 1 database moving to 2 loses all stored rows.
	 */
	public static final int SCHEMA_VERSION = 2;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists false, a table that already exists makes execSQL throw, so onCreate
		// relies on a fresh database. These ten calls list the same DAOs as the constructor and
		// dropAllTables, and a new entity needs a line in all three.
		AlarmEntityDao.createTable(db, ifNotExists);
		RREntityDao.createTable(db, ifNotExists);
		SportStatusEntityDao.createTable(db, ifNotExists);
		EnergyEntityDao.createTable(db, ifNotExists);
		BreathEntityDao.createTable(db, ifNotExists);
		ActivityDataEntityDao.createTable(db, ifNotExists);
		UploadRequestEntityDao.createTable(db, ifNotExists);
		MyCareListEntityDao.createTable(db, ifNotExists);
		CareDetailEntityDao.createTable(db, ifNotExists);
		EcgEventEntityDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		AlarmEntityDao.dropTable(db, ifExists);
		RREntityDao.dropTable(db, ifExists);
		SportStatusEntityDao.dropTable(db, ifExists);
		EnergyEntityDao.dropTable(db, ifExists);
		BreathEntityDao.dropTable(db, ifExists);
		ActivityDataEntityDao.dropTable(db, ifExists);
		UploadRequestEntityDao.dropTable(db, ifExists);
		MyCareListEntityDao.dropTable(db, ifExists);
		CareDetailEntityDao.dropTable(db, ifExists);
		EcgEventEntityDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Registration must cover every DAO that DaoSession looks up, since the session clones
		// configs from daoConfigMap by DAO class and a missing entry yields null there.
		registerDaoClass(AlarmEntityDao.class);
		registerDaoClass(RREntityDao.class);
		registerDaoClass(SportStatusEntityDao.class);
		registerDaoClass(EnergyEntityDao.class);
		registerDaoClass(BreathEntityDao.class);
		registerDaoClass(ActivityDataEntityDao.class);
		registerDaoClass(UploadRequestEntityDao.class);
		registerDaoClass(MyCareListEntityDao.class);
		registerDaoClass(CareDetailEntityDao.class);
		registerDaoClass(EcgEventEntityDao.class);
	}

	/**
	 * With no argument, the session type is IdentityScopeType.Session.
	 */
	public DaoSession createDaoSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession createDaoSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	@Override
	public AbstractDaoSession newSession() {
		return createDaoSession();
	}

	@Override
	public AbstractDaoSession newSession(IdentityScopeType type) {
		return createDaoSession(type);
	}

	/**
	 * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in
	 * {@link #onCreate(SQLiteDatabase)} -
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		/**
		 * Pins the database to SCHEMA_VERSION; onUpgrade is left to subclasses because this class
		 * does not implement it.
		 */
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Dropping with IF EXISTS tolerates tables missing from the old schema, and onCreate
			// then rebuilds all ten tables empty at the new version.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
