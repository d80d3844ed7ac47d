/*
 * Opens the SDK.db SQLite file at version 1 and runs DDL supplied by callers. Its create, upgrade
 * and downgrade hooks only log, so tables come from createTable calls rather than from onCreate.
 */
package com.og.unite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OGSdkDBHelper extends SQLiteOpenHelper
{
	private static final String LOG_TAG = "OGSdkDBHelper";
    private static final String DB_NAME = "SDK.db";
    private static final int DB_VERSION = 1;

    public OGSdkDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 首次创建
     */
    public void onCreate(SQLiteDatabase db) {
    	Log.v(LOG_TAG, "OGSdkDBHelper-->onCreate");
    }
    
    /**
     * 升级
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.v(LOG_TAG, "OGSdkDBHelper-->onUpgrade");
    }
    
    /**
     * 降级
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.v(LOG_TAG, "OGSdkDBHelper-->onDowngrade");
	}
    
    /**
     * 建表
     * @param sql
     */
    public void createTable(String sql) {
		SQLiteDatabase db = null;
		// Any failure is printed and logged, not rethrown, and the database is closed in finally
		// either way.
		try {
			db = getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(LOG_TAG, "OGSdkDBHelper-->createTable Exception");
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
