/*
 * Keeps one process-wide holder for the database. open creates the helper, opens a writable
 * database and wraps it in a DaoMaster. getDaoSession returns a new session over that database,
 * and close2 closes both and clears them so open can run again. open must come before
 * getDaoSession, which otherwise returns null.
 */
package com.obrofen.ecg.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

	private static final String DB_NAME = "obrofen-health-db";// 数据库名称

	private Context context;
	private DaoMaster.DevOpenHelper openHelper;
	private DaoMaster daoMaster;
	private static volatile DatabaseManager instance = null;

	private SQLiteDatabase database;

	private DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; contexts passed in later calls are ignored.
	 */
	public static DatabaseManager getInstance(Context context) {
		synchronized (DatabaseManager.class) {
			if (instance == null) {
				instance = new DatabaseManager(context);
			}
		}
		return instance;
	}

	public void open() {
		if (daoMaster == null) {
			openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
			database = openHelper.getWritableDatabase();
			daoMaster = new DaoMaster(database);
		}
	}

	public void close2() {
		try{
			if (daoMaster != null) {
				daoMaster.getDatabase().close();
				daoMaster = null;
			}
			if (openHelper != null) {
				openHelper.close();
				openHelper = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public DaoSession getDaoSession() {
		return daoMaster != null ? daoMaster.createDaoSession() : null;
	}

}
