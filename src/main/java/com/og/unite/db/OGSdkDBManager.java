package com.og.unite.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database between callers. Every getReadableDatabase must be paired with a
 * closeDatabase; the database is opened on the first get and closed when the last one is closed.
 */
public class OGSdkDBManager {

	private static OGSdkDBManager mInstance;
	private SQLiteOpenHelper mHelper;
	private SQLiteDatabase mDatabase;
	private int mOpenCounter = 0;

	private OGSdkDBManager(SQLiteOpenHelper helper) {
		mHelper = helper;
	}

	/**
	 * Only the first helper passed here is used.
	 */
	public static synchronized OGSdkDBManager getInstance(SQLiteOpenHelper helper) {
		if (mInstance == null) {
			mInstance = new OGSdkDBManager(helper);
		}
		return mInstance;
	}

	/**
	 * The DAO writes through the returned database as well, so it is opened writable.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1) {
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
